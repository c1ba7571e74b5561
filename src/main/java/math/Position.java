package math;

/**
 * Read-only access to an x, y point, plus conversion to Vector2d.
 */
public interface Position {

    public double getX();
    
    public double getY();
    
    public Vector2d toVector();
    
    
}

/*
 * Axis-aligned rectangle stored as min and max corner vectors, with width and height cached at
 * construction. It answers whether a point lies inside, edges included, and how far a point is
 * from the rectangle, which is zero inside.
 */
package math;

public class RectangularArea {
    
    private double width,  height;
    

    /**
     * getMin and getMax return these instances; changing them moves the bounds used by dist and
     * pointInside, but width and height are not recomputed.
     */
    private final Vector2d min, max;

    public RectangularArea(double minX, double maxX, double minY, double maxY) {
        this.min = new Vector2d(minX, minY);
        this.max = new Vector2d(maxX, maxY);
        width = maxX - minX;
        height = maxY - minY;

    }

    public double dist(double px, double py){
        return dist(new Vector2d(px, py));
    }
    
    /**
     * Zjistí na kolik je bod od obdelniku (0 - uvnitř)
     * @param point
     * @return 
     */
    //TODO rozší na širší obdelník a přidat testy
    public double dist(Vector2d point){
        final double px = point.x;
        final double py = point.y;
        
        final double minX = min.x;
        final double maxX = max.x;
        final double minY = min.y;
        final double maxY = max.y;
        
        
        // The point falls into one of nine regions: beyond a corner, the Euclidean distance to
        // that corner is returned; beside an edge, the axis gap; inside or on the border, 0. E.g.
        // for [0,2]x[0,1], (3,3) gives the distance to (2,1), sqrt(5) ≈ 2.24, while (3,0.5) gives
        // 1.
        if(px > maxX){
            if(py > maxY){
                return point.distance(new Vector2d(maxX, maxY));
            } else if(py < minY){
                return point.distance(new Vector2d(maxX, minY));
            } else {
                return px - maxX;
            }
        } else if(px < minX){
            if(py > maxY){
                return point.distance(new Vector2d(minX, maxY));
            } else if(py < minY){
                return point.distance(new Vector2d(minX, minY));
            } else {
                return minX - px;
            }
        } else {
            //x leží uvnitř obdelniku
            if(py > maxY){
                return py - maxY;
            } else if(py < minY){
                return minY - py;
            } else {
                //Body leží v rámci obdelniku
                return 0;
            }
        }
    }
    
    
    
    public boolean pointInside(Vector2d p){
        return pointInside(p.getX(), p.getY());
    }
    
    public boolean pointInside(double px, double py){
        // Bounds are inclusive, so edge points count as inside, matching dist returning 0 for
        // them.
        return px >= min.x && px <= max.x && py >= min.y && py <= max.y ;
    }
    

    public double getHeight() {
        return height;
    }

    public double getMaxX() {
        return max.x;
    }

    public double getMaxY() {
        return max.y;
    }

    public double getMinX() {
        return min.x;
    }

    public double getMinY() {
        return min.y;
    }

    public double getWidth() {
        return width;
    }

    public Vector2d getMin(){
        return min;
    }
    
    public Vector2d getMax(){
        return max;
    }
    
    @Override
    public String toString() {
        return String.format("Rectangular area [%s %s %s %s]", min.x, min.y, max.x, max.y);
    }
    
    

    
}

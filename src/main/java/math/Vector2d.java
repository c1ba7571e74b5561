/*
 * Mutable 2D vector with public x and y fields, used both as a point and as a direction. Most
 * operations come in two forms: one returns a new Vector2d, and the *Local form overwrites this
 * instance, which ConstVector2d overrides to throw. Angles are in radians unless a method name
 * ends in Deg.
 */
package math;

public class Vector2d implements Cloneable, Position {

    public double x, y;

    
    public Vector2d(Vector2d v){
        this.x = v.getX();
        this.y = v.getY();
    }
    
    public Vector2d(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public Vector2d clone() {
        try {
            // Object.clone copies the fields and keeps the runtime class, so cloning a
            // ConstVector2d yields another ConstVector2d; the exception cannot arise because the
            // class implements Cloneable.
            return (Vector2d) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException("Unexpected exception: " + ex.getMessage(), ex);
        }
    }

    /**
     * Vrací normalizovaný nový vektor
     *
     * @return
     */
    public Vector2d normlize() {
        // A zero-length vector yields a new (0, 0) instead of dividing by zero, which would give
        // NaN components.
        final double l = length();
        if (l == 0) {
            //Pokud má vektor velikost 0, normální velikost nebude...    
            return new Vector2d(0, 0);
        } else {
            return new Vector2d(x / l, y / l);
        }
    }

    /**
     * Normalizuje tento vektor
     */
    public void normlizeLocal() {
        final double l = length();
        // Zero length leaves the vector unchanged, mirroring normlize.
        if (l == 0) {
            //nelze škálovat vektor nulové velikosti
        } else {
            x /= l;
            y /= l;
        }
    }

    @Override
    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    @Override
    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    /**
     * Nastaví tento vektor jako vektor daného směru (v radiánech a velikosti)
     */
    public void angular(double dir, double size) {
        // The y component is negated: dir = PI/2 with size 1 gives roughly (0, -1).
        x = Math.cos(dir) * size;
        y = -Math.sin(dir) * size;

    }
    
    /**
     * Nastaví tento vektor jako vektor daného směru (ve stupních a velikosti)
     */
    public void angularDeg(double degDir, double size) {
        final double dir = degDir * Math.PI / 180;
        angular(dir, size);
    }    
    
    
    /**
     * Vytvoří vektor daného směru (v radiánech a velikosti)
     */
    public static Vector2d createAngular(double dir, double size) {
        Vector2d r = new Vector2d(0, 0);
        r.angular(dir, size);
        return r;
    }
    
    
    /**
     * Vytvoří vektor daného směru (ve stupních a velikosti)
     */
    public static Vector2d createAngularDeg(double degDir, double size) {
        final double dir = degDir * Math.PI / 180;
        return createAngular(dir, size);
    }

    public double getSize() {
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Vrací směr bodu bod jako vektor vázaný do počátku
     *
     * @param x
     * @param y
     * @return
     */
    public static double getDir(double x, double y) {
        // Result ranges: x > 0 gives atan in (-PI/2, PI/2); x < 0 adds PI, giving (PI/2, 3PI/2); x
        // == 0 gives 0, PI/2 or 3PI/2 by the sign of y. E.g. (-1, 1): atan(-1) = -PI/4, plus PI
        // gives 3PI/4.
        if (x == 0) {
            if (y == 0) {
                return 0;
            } else {
                if (y > 0) {
                    return Math.PI / 2;
                } else {
                    return Math.PI * 3 / 2;
                }
            }
        } else {
            double atan = Math.atan(y / x);
            if (x < 0) {
                return Math.PI + atan;
            } else {
                return atan;
            }
        }
    }

    public double getDir() {
        return getDir(x, y);
    }

    public double getDirTo(Position v) {
        // Direction from this point towards v, taken from the difference v minus this.
        return getDir(v.getX() - x, v.getY() - y);
    }

    public double getDirToDeg(Position v) {
        return getDirTo(v) * Constants.RAD2DEG;
    }

    public double getDirDeg() {
        return getDir() * Constants.RAD2DEG;
    }

    @Override
    public String toString() {
        return "{" + x + ", " + y + "]";
    }

    public String toAngularString() {
        return "{" + this.getSize() + ", " + this.getDir() + "]";
    }

    
    public String toDegAngularString() {
        return "{" + this.getSize() + ", " + this.getDirDeg() + "]";
    }    
    
    
    /**
     * Vrací nový součet tohoto vektoru s daným vektorem.
     * @param v
     * @return 
     */
    public Vector2d add(final Position v) {
        return new Vector2d(x + v.getX(), y + v.getY());
    }

    
    /**
     * Vrací nový součet tohoto vektoru s daným vektorem.
     * @param vx
     * @param vy
     * @return 
     */    
    public Vector2d add(double vx, double vy) {
        return new Vector2d(x + vx, y + vy);
    }    

    public void addLocal(final Position v) {
        // Any Position is accepted, so a ConstVector2d can be the argument; only the receiver is
        // changed.
        x += v.getX();
        y += v.getY();
    }
    
    public void addLocal(final double vx, final double vy) {
        x += vx;
        y += vy;
    }

    /**
     * Vrací nový rozdíl dvou vektorů.
     * @param v
     * @return 
     */
    public Vector2d sub(final Vector2d v) {
        return new Vector2d(x - v.x, y - v.y);
    }

        
    /**
     * Vrací nový rozdíl dvou vektorů.
     * @param vx
     * @param vy
     * @return 
     */
    public Vector2d sub(final double vx, final double vy) {
        return new Vector2d(x - vx, y - vy);
    }


    public void subLocal(final Position v) {
        x -= v.getX();
        y -= v.getY();
    }

    
    public void subLocal(final double vx, final double vy) {
        x -= vx;
        y -= vy;
    }    
    
    public double dist(Position v) {
        return dist(v.getX(), v.getY());
    }

    public double dist(double vx, double vy) {
        return dist(x, y, vx, vy);
    }

    public static double dist(double x1, double y1, double x2, double y2) {
        final double dx = x1 - x2;
        final double dy = y1 - y2;
        return Math.sqrt(dx * dx + dy * dy);
    }

    public Vector2d mult(double d) {
        return new Vector2d(x * d, y * d);
    }

    public void multLocal(double d) {
        x *= d;
        y *= d;
    }
    
    public double dot(final Vector2d v){
        return x * v.x + y * v.y;
    }

    /**
     * Rotuje vektor (v radiánech - + doleva, - doprava)
     * @param angleRad 
     */
    public void rotateLocal(double angleRad){
        // Rotation matrix; both new components are computed before assigning, so ny still uses the
        // old x. (1, 0) rotated by PI/2 becomes about (0, 1).
        final double cos = Math.cos(angleRad);
        final double sin = Math.sin(angleRad);
        
        final double nx = x * cos - y * sin;
        final double ny = x * sin + y * cos;
        
        x = nx;
        y = ny;
    }
    
    
    public double distance(Vector2d v) {
        // Same formula as dist(Position), but it reads the fields of a Vector2d directly.
        final double dx = x - v.x;
        final double dy = y - v.y;
        return Math.sqrt(dx * dx + dy * dy);
    }
    
    
    public double length(){
        return MathUtil.length(x, y);
    }
    
    public double lengthSquared(){
        return MathUtil.lengthSquared(x, y);
    }    
    
    
    public ConstVector2d constant(){
        // Returns a read-only copy; later changes to this vector do not affect it.
        return new ConstVector2d(this);
    }
    
    public static void main(String[] args) {
        // Demo: v1 is (10, -0.0) because y = -sin(0) * 10. Its direction to ZERO is getDir(-10,
        // 0.0): atan gives -0.0, and x < 0 adds PI, so 180 is printed. rotateLocal(0) keeps v1 at
        // about (10, 0).
        Vector2d v1 = Vector2d.createAngularDeg(0, 10);
        // Held as a Vector2d, but it is still a ConstVector2d, so mutators called on v0 would
        // throw.
        Vector2d v0 = Constants.ZERO;

        System.out.println(v1.getDirDeg());

        System.out.println(v1);

        System.out.println(v1.getDirToDeg(v0));

        System.out.println("RRR");

        System.out.println(v1);

        System.out.println(v1.getDirDeg());

        v1.rotateLocal(0);
        System.out.println(v1);
        System.out.println(v1.getDirDeg());
    }

    @Override
    public Vector2d toVector() {
        // Returns a fresh copy, so callers may modify it without touching this vector.
        return new Vector2d(x, y);
    }
}

/*
 * Shared angle-conversion factors and read-only unit vectors; for example 90 * DEG2RAD gives
 * Math.PI/2, and the vectors are ConstVector2d, so calling their mutators throws.
 */
package math;

public class Constants {
    
    public static final double PI_TIMES_2 = Math.PI * 2.0;
    public static final double HALF_PI = Math.PI/2;
    public static final double DEG2RAD = Math.PI / 180.0;
    public static final double RAD2DEG = 180.0 / Math.PI;
    
    
    /**
     * Konstantní nulový vektor.. nelze modifikovat
     */
    public static final ConstVector2d ZERO = new ConstVector2d(0, 0);
    
    
    /**
     * Jednotkový vektor {1, 0}
     */
    public static final ConstVector2d UNIT_X = new ConstVector2d(1, 0);
    
    
    /**
     * Jednotkový vektor {0, 1}
     */
    public static final ConstVector2d UNIT_Y = new ConstVector2d(0, 1);

}

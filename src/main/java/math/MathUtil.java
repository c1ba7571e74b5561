/*
 * Static numeric helpers for clamping, wrapping angles into a one-period range, and computing
 * vector length from components.
 */
package math;

public class MathUtil {


    public static double clamp(double val, double min, double max) {
        // If min > max the outer Math.max wins and min is returned; e.g. clamp(5, 0, 3) gives 3.
        return Math.max(min, Math.min(max, val));
    }

    public static double clampAbs(double val, double max) {
        return clamp(val, -max, max);
    }

    public static double clamp0(double val, double max) {
        return clamp(val, 0, max);
    }
    
    
    public static double normalizeAngleRad0(double angle) {
        double max = Math.PI, min = -Math.PI;
        return normalizeAngle(angle, max, min);
        
    }
    
    public static double normalizeAngleRadPlus(double angle) {
        double max = Constants.PI_TIMES_2, min = 0;
        return normalizeAngle(angle, max, min);
    }
    
    public static double normalizeAngleDeg0(double angle) {
        double max = 180, min = -180;
        return normalizeAngle(angle, max, min);
    }    
    
    public static double normalizeAngleDegPlus(double angle) {
        double max = 360, min = 0;
        return normalizeAngle(angle, max, min);
    }
    
    
    /**
     * Arguments are max then min. Results lie in (min, max]: an angle equal to min is moved up a
     * period, so normalizeAngleDegPlus(0) returns 360, and 370 with (360, 0) loops once to 10.
     * Each pass shifts by one period, and NaN is returned unchanged because both comparisons are
     * false.
     */
    public static double normalizeAngle(double angle, double max, double min){
        
        final double period = max - min;
        
        while(angle > max){
            angle -= period;
        }
        
        while(angle <= min){
            angle += period;
        }
        
        return angle;

    }

    

    public static double length(double x, double y) {
        return Math.sqrt(x * x + y * y);
    }

    public static double lengthSquared(double x, double y) {
        return x * x + y * y;
    }

}

/*
 * Read-only 2D vector: a Vector2d whose overridden mutator methods throw
 * UnsupportedOperationException, so holders such as the shared vectors in Constants cannot be
 * changed through those methods. Construction goes through the Vector2d constructors, which assign
 * the fields directly rather than calling setX/setY, so the overrides do not block creating one.
 */
package math;

public class ConstVector2d extends Vector2d{

    public ConstVector2d(Vector2d v) {
        // Coordinates are copied through v.getX() and v.getY(), so any Vector2d, including another
        // constant, can be the source.
        super(v);
    }

    public ConstVector2d(double x, double y) {
        super(x, y);
    }

    //Prostě nepovolujeme volat mutátory
    @Override
    public void setX(double x) {
        throw new UnsupportedOperationException("Changing constant vector");
    }

    @Override
    public void setY(double y) {
        throw new UnsupportedOperationException("Changing constant vector");
    }

    @Override
    public void addLocal(Position v) {
        throw new UnsupportedOperationException("Changing constant vector");
    }

    @Override
    public void addLocal(double vx, double vy) {
        throw new UnsupportedOperationException("Changing constant vector");
    }

    @Override
    public void subLocal(Position v) {
        throw new UnsupportedOperationException("Changing constant vector");
    }

    @Override
    public void subLocal(double vx, double vy) {
        throw new UnsupportedOperationException("Changing constant vector");
    }

    @Override
    public void multLocal(double d) {
        throw new UnsupportedOperationException("Changing constant vector");
    }

    @Override
    public void normlizeLocal() {
        throw new UnsupportedOperationException("Changing constant vector");
    }

    // angularDeg volá angular, takže hází také
    @Override
    public void angular(double dir, double size) {
        throw new UnsupportedOperationException("Changing constant vector");
    }

    @Override
    public void rotateLocal(double angleRad) {
        throw new UnsupportedOperationException("Changing constant vector");
    }

    
}

/*
 * Pins down the behaviour of the math package. It covers Vector2d arithmetic in its copying and
 * in-place forms, polar construction and direction angles, and constant vectors that reject every
 * mutator. It also covers MathUtil clamping and angle normalisation, RectangularArea distance and
 * containment, and the exact text printed by Vector2d's demo main. Each check compares doubles
 * against the shared tolerance.
 */
package math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MathTest {

    /**
     * Tolerance for every floating-point comparison in these tests.
     */
    private static final double E = 1e-9;

    private static void assertVector(double x, double y, Vector2d v) {
        assertEquals(x, v.x, E);
        assertEquals(y, v.y, E);
    }

    @Test
    public void vectorArithmetic() {
        Vector2d a = new Vector2d(3, 4);
        Vector2d b = new Vector2d(1, 2);
        assertVector(4, 6, a.add(b));
        assertVector(5, 7, a.add(2, 3));
        assertVector(2, 2, a.sub(b));
        assertVector(2, 1, a.sub(1, 3));
        assertVector(6, 8, a.mult(2));
        assertVector(0.6, 0.8, a.normlize());
        // Normalising a zero vector must give (0, 0) and not a division by zero.
        assertVector(0, 0, Constants.ZERO.normlize());
        assertEquals(11, a.dot(b), E);
        assertEquals(5, a.length(), E);
        assertEquals(25, a.lengthSquared(), E);
        // (3,4) minus (1,2) is (2,2), so both distance methods must give sqrt(8).
        assertEquals(Math.sqrt(8), a.dist(b), E);
        assertEquals(Math.sqrt(8), a.distance(b), E);

        // Working on a clone, so the in-place operations below change c only; the check on a
        // further down confirms this.
        Vector2d c = a.clone();
        c.addLocal(b);
        assertVector(4, 6, c);
        c.subLocal(1, 1);
        assertVector(3, 5, c);
        // Trace: (3,5) minus (1,2) is (2,3), and times 2 is (4,6). The normalised result then
        // divides by sqrt(16+36) = sqrt(52).
        c.subLocal(b);
        c.multLocal(2);
        assertVector(4, 6, c);
        c.normlizeLocal();
        assertVector(4 / Math.sqrt(52), 6 / Math.sqrt(52), c);
        Vector2d zero = new Vector2d(0, 0);
        zero.normlizeLocal();
        assertVector(0, 0, zero);
        assertVector(3, 4, a);

        // toVector must return a separate object, because writing copy.x leaves a at (3,4).
        Vector2d copy = a.toVector();
        assertNotSame(a, copy);
        copy.x = 9;
        assertVector(3, 4, a);
    }

    @Test
    public void directionsAndPolarVectors() {
        // An angle of PI/2 with length 2 yields (0, -2), so positive angles in createAngular and
        // angular point towards negative y.
        assertVector(0, -2, Vector2d.createAngular(Math.PI / 2, 2));
        assertVector(-1, 0, Vector2d.createAngularDeg(180, 1));
        Vector2d v = new Vector2d(0, 0);
        v.angularDeg(90, 3);
        assertVector(0, -3, v);
        v.angular(0, 2);
        assertVector(2, 0, v);

        // getDir reports (1,-1) as -PI/4 but (0,-1) as 3PI/2, and gives 0 for the zero vector.
        // These exact values are pinned here.
        assertEquals(0, Vector2d.getDir(1, 0), E);
        assertEquals(Math.PI / 4, Vector2d.getDir(1, 1), E);
        assertEquals(Math.PI / 2, Vector2d.getDir(0, 1), E);
        assertEquals(3 * Math.PI / 4, Vector2d.getDir(-1, 1), E);
        assertEquals(Math.PI, Vector2d.getDir(-1, 0), E);
        assertEquals(5 * Math.PI / 4, Vector2d.getDir(-1, -1), E);
        assertEquals(3 * Math.PI / 2, Vector2d.getDir(0, -1), E);
        assertEquals(-Math.PI / 4, Vector2d.getDir(1, -1), E);
        assertEquals(0, Vector2d.getDir(0, 0), E);

        Vector2d from = new Vector2d(1, 1);
        assertEquals(Math.PI / 2, from.getDirTo(new Vector2d(1, 5)), E);
        // From (1,1) towards (0,1) the direction is (-1,0), which is 180 degrees.
        assertEquals(180, from.getDirToDeg(new Vector2d(0, 1)), E);
        assertEquals(135, new Vector2d(-2, 2).getDirDeg(), E);

        Vector2d r = new Vector2d(1, 0);
        r.rotateLocal(Math.PI / 2);
        assertVector(0, 1, r);
    }

    @Test
    public void constantVectorsRefuseMutators() {
        ConstVector2d c = new Vector2d(1, 2).constant();
        // Each lambda calls one mutator on a constant vector. It must throw
        // UnsupportedOperationException. fail raises an AssertionError, which the catch below does
        // not swallow, so a mutator that returns normally fails the test.
        Runnable[] mutators = {
            () -> c.setX(1), () -> c.setY(1), () -> c.addLocal(c), () -> c.addLocal(1, 1),
            () -> c.subLocal(c), () -> c.subLocal(1, 1), () -> c.multLocal(2), c::normlizeLocal,
            () -> Constants.ZERO.addLocal(1, 1), () -> Constants.UNIT_X.multLocal(2),
            () -> Constants.UNIT_Y.setY(0), () -> Constants.UNIT_X.rotateLocal(1),
            () -> Constants.UNIT_X.angular(1, 1), () -> Constants.UNIT_Y.angularDeg(0, 2)
        };
        for (Runnable m : mutators) {
            try {
                m.run();
                fail("mutator did not throw");
            } catch (UnsupportedOperationException expected) {
            }
        }
        assertVector(1, 2, c);
        // Operations that do not mutate still work on constants and return new vectors, leaving c
        // at (1,2).
        assertVector(2, 3, c.add(Constants.UNIT_X).add(Constants.UNIT_Y));
        assertVector(3, 6, c.mult(3));
        assertVector(1, 0, Constants.UNIT_X.normlize());
    }

    @Test
    public void scalarHelpers() {
        assertEquals(5, MathUtil.clamp(7, 1, 5), E);
        assertEquals(1, MathUtil.clamp(-7, 1, 5), E);
        assertEquals(3, MathUtil.clamp(3, 1, 5), E);
        // clampAbs keeps the sign and caps the magnitude: -9 with limit 2 gives -2. clamp0 uses 0
        // as its lower bound, so -9 gives 0.
        assertEquals(-2, MathUtil.clampAbs(-9, 2), E);
        assertEquals(0, MathUtil.clamp0(-9, 2), E);
        assertEquals(5, MathUtil.length(3, 4), E);

        // Both 540 and -180 normalise to 180 degrees. The Plus variants map zero to the top of the
        // range, 360 or 2PI, rather than 0.
        assertEquals(180, MathUtil.normalizeAngleDeg0(540), E);
        assertEquals(180, MathUtil.normalizeAngleDeg0(-180), E);
        assertEquals(360, MathUtil.normalizeAngleDegPlus(0), E);
        assertEquals(Math.PI, MathUtil.normalizeAngleRad0(-Math.PI), E);
        assertEquals(Constants.PI_TIMES_2, MathUtil.normalizeAngleRadPlus(0), E);
    }

    @Test
    public void rectangleGeometry() {
        RectangularArea r = new RectangularArea(0, 10, 0, 10);
        // Outside a corner, the distance is measured to the corner. (13,14) is 3 and 4 away from
        // (10,10), so the distance is 5. Beside an edge only one axis counts: (13,5) is 3 away.
        assertEquals(5, r.dist(13, 14), E);
        assertEquals(5, r.dist(-3, -4), E);
        assertEquals(5, r.dist(-4, 13), E);
        assertEquals(5, r.dist(14, -3), E);
        assertEquals(3, r.dist(13, 5), E);
        assertEquals(2, r.dist(-2, 5), E);
        assertEquals(4, r.dist(5, 14), E);
        assertEquals(1, r.dist(5, -1), E);
        assertEquals(0, r.dist(5, 5), E);
        // Points on the border count as inside and have distance 0. Stepping out by 0.001 makes
        // pointInside false.
        assertEquals(0, r.dist(new Vector2d(10, 0)), E);
        assertTrue(r.pointInside(0, 10));
        assertTrue(r.pointInside(new Vector2d(10, 10)));
        assertTrue(!r.pointInside(10.001, 5));
        assertTrue(!r.pointInside(5, -0.001));
    }

    @Test
    public void vectorDemoPrintsItsValues() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Captures the demo's output. The finally block restores System.out even if main throws.
        System.setOut(new PrintStream(buf, true));
        try {
            Vector2d.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // The regex \R splits on any line break, so the check holds for both Unix and Windows line
        // endings.
        String[] lines = buf.toString().trim().split("\\R");
        assertEquals(8, lines.length);
        assertEquals("{10.0, -0.0]", lines[1]);
        assertEquals("180.0", lines[2]);
        assertEquals("RRR", lines[3]);
    }
}

/*
 * Tests QuadRalvoVio over a 0..100 square, built by a helper that takes maxDirectSize and
 * maxDepth. Node splitting is checked through the printInfo text. The tests cover add rejection,
 * the tile variant that stops at an edge length, moves across leaves and quadrants, and the
 * outside-move handler. They also cover closest and radius queries, find pruning by AreaResult
 * with comparator order and collector stop, outline drawing, and the QuadNode demo.
 */
package ralvovio.quad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import math.RectangularArea;
import math.Vector2d;
import ralvovio.P;
import ralvovio.predicates.AreaResult;
import ralvovio.predicates.SpatialPredicate;
import ralvovio.valueCollectors.ListValueCollector;

public class QuadRalvoVioTest {

    private static QuadRalvoVio<P> map(int maxDirectSize, int maxDepth, P... objects) {
        QuadRalvoVio<P> map = new QuadRalvoVio<>(P.class, 0, 100, 0, 100, maxDirectSize, maxDepth);
        for (P p : objects) {
            map.add(p);
        }
        return map;
    }

    /**
     * Joins the printInfo lines with "; " so that one string can be compared.
     */
    private static String info(QuadRalvoVio<P> map) {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        map.printInfo(new PrintStream(buf, true));
        return buf.toString().trim().replaceAll("\\R", "; ");
    }

    /**
     * One point per root quadrant once the root splits at 50 on both axes.
     */
    private final P q0 = new P(10, 10), q1 = new P(60, 10), q2 = new P(10, 60), q3 = new P(60, 60);

    @Test
    public void keepsObjectsAndSplitsPastMaxDirectSize() {
        // Two objects fit maxDirectSize 2, so the root stays a single leaf. The third object
        // forces a split, giving depth 2 with at most one object per leaf.
        QuadRalvoVio<P> map = map(2, 8, q0, q1);
        assertEquals("QuadFlatMap, size = 2; Actual depth = 1; Actual maxSize = 2", info(map));
        map.add(q2);
        assertEquals("QuadFlatMap, size = 3; Actual depth = 2; Actual maxSize = 1", info(map));
        assertEquals(Arrays.asList(q0, q1, q2), new ArrayList<>(map.all()));
        List<P> iterated = new ArrayList<>();
        map.forEach(iterated::add);
        assertEquals(Arrays.asList(q0, q1, q2), iterated);

        assertTrue(map.remove(q1));
        assertTrue(Double.isNaN(q1.getPos().x));
        assertEquals(2, map.size());
        try {
            // Removing an object the tree never held throws IllegalStateException, whereas
            // SetRalvoVio returns false.
            map.remove(new P(70, 70));
            throw new AssertionError("removing an object the tree does not hold did not throw");
        } catch (IllegalStateException expected) {
        }
        map.clear();
        assertEquals(0, map.size());

        // A maxDepth of 0 prevents any split, so all three objects stay in the root.
        QuadRalvoVio<P> flat = map(2, 0, q0, q2, q3);
        assertEquals("QuadFlatMap, size = 3; Actual depth = 1; Actual maxSize = 3", info(flat));
        // With the two extra arguments 30 and 30, the tree splits once and then keeps the two
        // close points in one leaf, giving depth 2 and max size 2.
        QuadRalvoVio<P> edged = new QuadRalvoVio<>(P.class, 0, 100, 0, 100, 1, 8, 30, 30);
        edged.add(new P(1, 1));
        edged.add(new P(2, 2));
        assertEquals("QuadFlatMap, size = 2; Actual depth = 2; Actual maxSize = 2", info(edged));
    }

    @Test
    public void rejectedAddLeavesTheMapAsItWas() {
        QuadRalvoVio<P> map = map(2, 8, q0, q1, q2);
        try {
            map.add(new P(200, 200));
            throw new AssertionError("adding outside the area did not throw");
        } catch (IllegalArgumentException expected) {
        }
        // After the rejected out-of-area add, size, order and iteration must match the state from
        // before the attempt.
        assertFalse(map.add(q0));
        assertEquals(3, map.size());
        assertEquals(Arrays.asList(q0, q1, q2), new ArrayList<>(map.all()));
        List<P> iterated = new ArrayList<>();
        map.forEach(iterated::add);
        assertEquals(Arrays.asList(q0, q1, q2), iterated);
    }

    @Test
    public void tileMapStopsSplittingBelowTileEdge() {
        // The three points are identical, so no split can separate them. Only the tile edge limit
        // ends the splitting.
        QuadRalvoVio<P> map = QuadRalvoVio.createTileRalvoVio(P.class, 0, 100, 0, 100, 1, 10);
        for (int i = 0; i < 3; i++) {
            map.add(new P(5, 5));
        }
        // 100, 50, 25 a 12.5: polovina 12.5 je pod 10, dal se nedeli
        assertEquals("QuadFlatMap, size = 3; Actual depth = 4; Actual maxSize = 3", info(map));
    }

    @Test
    public void movesKeepQueriesRight() {
        P e = new P(30, 30);
        // maxDirectSize 1 pushes the tree to split until no leaf holds more than one object. e at
        // (30,30) sits near the targets below.
        QuadRalvoVio<P> map = map(1, 8, q0, q1, q2, q3, e);
        Vector2d[] targets = {
            new Vector2d(12, 12),  // v temze listu
            new Vector2d(40, 10),  // do sousedniho listu
            new Vector2d(25, 10),  // v listu na hranu s drivejsim sousedem
            new Vector2d(90, 90)   // do jineho kvadrantu korene
        };
        // After each move, q0 must be found at its target, the size must stay 5, and the objects
        // it passed, e and q3, must still be found.
        for (Vector2d t : targets) {
            map.move(q0, t);
            assertEquals(5, map.size());
            assertSame(q0, map.findClosest(t, 1));
            assertEquals(Arrays.asList(q0), map.findAll(t, 1));
            assertSame(e, map.findClosest(new Vector2d(30, 31), 2));
            assertSame(q3, map.findClosest(new Vector2d(60, 61), 2));
        }
        // From (75,75), q0 at (90,90) and q3 at (60,60) are both about 21.2 away, inside 22. e at
        // (30,30) is about 63.6 away.
        assertEquals(new HashSet<>(Arrays.asList(q0, q3)), new HashSet<>(map.findAll(new Vector2d(75, 75), 22)));
        assertTrue(map.remove(q0));
        assertEquals(4, map.size());
    }

    @Test
    public void moveOutsideGoesToTheHandlerOrThrows() {
        QuadRalvoVio<P> map = map(2, 8, q0);
        try {
            // With no handler set, moving to a point outside the area throws.
            map.move(q0, 150, 20);
            throw new AssertionError("move outside without a handler did not throw");
        } catch (RuntimeException expected) {
        }
        List<Object> seen = new ArrayList<>();
        map.setMoveOutsideHandler((obj, x, y) -> seen.addAll(Arrays.asList(obj, x, y)));
        map.move(q0, new Vector2d(150, -5));
        assertEquals(Arrays.asList(q0, 150.0, -5.0), seen);
        // The handler receives the object and the target coordinates, and q0 stays at (10,10),
        // found even with radius 0.
        assertSame(q0, map.findClosest(new Vector2d(10, 10), 0));
    }

    @Test
    public void findClosestAndFindAll() {
        QuadRalvoVio<P> map = map(1, 8, q0, q1, q2, q3);
        // From (45,40) the distances are q3 25, q1 about 33.5, q2 about 40.3 and q0 about 46.1.
        // This fixes each expected result: q3 first, q1 when q3 is excluded, nothing within 20,
        // all four within 47, and only q3 within 30.
        Vector2d q = new Vector2d(45, 40);
        assertSame(q3, map.findClosest(q, 100));
        assertSame(q1, map.findClosest(q, 100, o -> o != q3));
        assertNull(map.findClosest(q, 20));
        assertNull(map.findClosest(q, 100, o -> false));
        assertEquals(new HashSet<>(Arrays.asList(q0, q1, q2, q3)), new HashSet<>(map.findAll(q, 47)));
        assertEquals(Arrays.asList(q3), map.findAll(q, 30));
    }

    /** Leva polovina mapy; pocita volani pointValue. */
    private static class LeftHalf implements SpatialPredicate<P> {
        /**
         * Counts pointValue calls, showing which nodes needed per-object tests.
         */
        int pointCalls;

        @Override
        public boolean pointValue(P obj) {
            pointCalls++;
            return obj.getPos().x < 50;
        }

        @Override
        public AreaResult areaValue(Vector2d min, Vector2d max) {
            // Returns NO when the rectangle starts at or right of 50, YES when it ends at or left
            // of 50, and MAYBE when it spans 50.
            return min.x >= 50 ? AreaResult.NO : max.x <= 50 ? AreaResult.YES : AreaResult.MAYBE;
        }
    }

    @Test
    public void findFollowsAreaResultsComparatorAndCollector() {
        QuadRalvoVio<P> map = map(1, 8, q0, q1, q2, q3);
        LeftHalf left = new LeftHalf();
        ListValueCollector<P> found = new ListValueCollector<>();
        map.find(left, null, found);
        assertEquals(Arrays.asList(q0, q2), found.getLst());
        // After splitting at 50, every leaf answers YES or NO, so pointValue is never called.
        assertEquals(0, left.pointCalls);

        QuadRalvoVio<P> flat = map(1, 0, q0, q1, q2, q3);
        found = new ListValueCollector<>();
        flat.find(left, null, found);
        assertEquals(Arrays.asList(q0, q2), found.getLst());
        // With maxDepth 0 the root spans 0..100 and answers MAYBE, so all four objects are tested.
        assertEquals(4, left.pointCalls);

        SpatialPredicate<P> everything = new SpatialPredicate<P>() {
            @Override
            public boolean pointValue(P obj) {
                return true;
            }

            @Override
            public AreaResult areaValue(Vector2d min, Vector2d max) {
                return AreaResult.MAYBE;
            }
        };
        // The key is -minY*1000 - minX, so nodes with larger minY come first, then those with
        // larger minX. The leaf keys are q3 -50050, q2 -50000, q1 -50 and q0 0.
        Comparator<RectangularArea> topRightFirst = Comparator.comparingDouble(a -> -a.getMinY() * 1000 - a.getMinX());
        found = new ListValueCollector<>();
        map.find(everything, topRightFirst, found);
        assertEquals(Arrays.asList(q3, q2, q1, q0), found.getLst());

        List<P> taken = new ArrayList<>();
        // The collector returns false once it holds two objects, so the search stops after q3 and
        // q2.
        map.find(everything, topRightFirst, o -> taken.add(o) && taken.size() < 2);
        assertEquals(Arrays.asList(q3, q2), taken);
    }

    @Test
    public void visualizeDrawsNodeOutlines() {
        QuadRalvoVio<P> map = map(1, 8, q0, q3);
        // A width of 101 makes pixel 100 exist, so the root's right border at x = 100 can be
        // checked.
        BufferedImage img = new BufferedImage(101, 101, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 101, 101);
        map.visualize(g);
        // (50,25) lies on the vertical split line, (25,50) on the horizontal one and (100,75) on
        // the root's right edge. (25,25) is inside a quadrant and stays white.
        assertEquals(0, img.getRGB(50, 25) & 0xffffff);
        assertEquals(0, img.getRGB(25, 50) & 0xffffff);
        assertEquals(0, img.getRGB(100, 75) & 0xffffff);
        assertEquals(0xffffff, img.getRGB(25, 25) & 0xffffff);
    }

    @Test
    public void quadtreeDemoPrintsSeven() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            // The QuadNode demo must print exactly 7.
            QuadNode.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("7", buf.toString().trim());
    }
}

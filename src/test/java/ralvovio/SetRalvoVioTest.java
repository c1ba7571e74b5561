/*
 * Exercises SetRalvoVio, the flat map, with three points a(1,1), b(5,5) and c(9,1). It checks
 * duplicate adds, insertion order, moving, removing and the printInfo text. It also checks closest
 * and radius queries, predicate search that a collector can stop, and drawing.
 */
package ralvovio;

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
import java.util.List;

import org.junit.Test;

import math.Vector2d;
import ralvovio.predicates.AreaResult;
import ralvovio.predicates.SpatialPredicate;
import ralvovio.valueCollectors.ListValueCollector;

public class SetRalvoVioTest {

    private final SetRalvoVio<P> map = new SetRalvoVio<>();
    private final P a = new P(1, 1), b = new P(5, 5), c = new P(9, 1);

    {
        // JUnit builds a fresh instance for every test method, so each test starts from these same
        // three objects.
        map.add(a);
        map.add(b);
        map.add(c);
    }

    @Test
    public void keepsObjects() {
        // Adding an object already held returns false and leaves the size at 3.
        assertFalse(map.add(b));
        assertEquals(3, map.size());
        // Both all() and forEach return objects in insertion order.
        assertEquals(Arrays.asList(a, b, c), new ArrayList<>(map.all()));
        List<P> iterated = new ArrayList<>();
        map.forEach(iterated::add);
        assertEquals(Arrays.asList(a, b, c), iterated);

        map.move(b, new Vector2d(6, 7));
        assertEquals(6, b.getPos().x, 0);
        assertEquals(7, b.getPos().y, 0);

        assertTrue(map.remove(a));
        // A removed object's position is set to NaN on both axes. A second remove then returns
        // false.
        assertTrue(Double.isNaN(a.getPos().x) && Double.isNaN(a.getPos().y));
        assertFalse(map.remove(a));
        assertEquals(Arrays.asList(b, c), new ArrayList<>(map.all()));
        try {
            // Moving an object the map does not hold throws IllegalArgumentException.
            map.move(a, 2, 2);
            throw new AssertionError("move of an unknown object did not throw");
        } catch (IllegalArgumentException expected) {
        }

        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        map.printInfo(new PrintStream(buf, true));
        assertEquals("SetFlatMap size = 2", buf.toString().trim());
        map.clear();
        assertEquals(0, map.size());
    }

    @Test
    public void nearestAndRadiusQueries() {
        Vector2d q = new Vector2d(2, 1);
        // From q(2,1), a is 1 away, b is 5 and c is 7. So a wins, c wins once a and b are
        // excluded, nothing lies within 0.5, and c alone is out of range 5.
        assertSame(a, map.findClosest(q, 10));
        assertSame(c, map.findClosest(q, 10, o -> o != a && o != b));
        assertNull(map.findClosest(q, 0.5));
        assertNull(map.findClosest(q, 5, o -> o == c));
        // b lies exactly 5 away and is included, so the radius bound is inclusive.
        assertEquals(Arrays.asList(a, b), map.findAll(q, 5));
        assertEquals(Arrays.asList(), map.findAll(q, 0.5));
    }

    @Test
    public void findOffersMatchesUntilTheCollectorStops() {
        // Every area answer is MAYBE, so matches are decided only by pointValue on each object.
        SpatialPredicate<P> lowY = new SpatialPredicate<P>() {
            @Override
            public boolean pointValue(P obj) {
                return obj.getPos().y < 3;
            }

            @Override
            public AreaResult areaValue(Vector2d min, Vector2d max) {
                return AreaResult.MAYBE;
            }
        };
        ListValueCollector<P> all = new ListValueCollector<>();
        map.find(lowY, null, all);
        assertEquals(Arrays.asList(a, c), all.getLst());

        List<P> taken = new ArrayList<>();
        // taken.add returns true, and the && false makes the collector return false. The map stops
        // after the first match, a.
        map.find(lowY, null, o -> taken.add(o) && false);
        assertEquals(Arrays.asList(a), taken);
    }

    @Test
    public void visualizeDrawsEachObject() {
        SetRalvoVio<P> two = new SetRalvoVio<>();
        two.add(new P(20, 20));
        two.add(new P(70, 60));
        BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 100, 100);
        two.visualize(g);
        int nearFirst = 0, nearSecond = 0;
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                // The alpha byte is masked off. Any non-white pixel must lie within 4 pixels of
                // one of the two points, and each point must darken at least one pixel.
                if ((img.getRGB(x, y) & 0xffffff) != 0xffffff) {
                    if (Math.abs(x - 20) <= 4 && Math.abs(y - 20) <= 4) {
                        nearFirst++;
                    } else if (Math.abs(x - 70) <= 4 && Math.abs(y - 60) <= 4) {
                        nearSecond++;
                    } else {
                        throw new AssertionError("dark pixel at " + x + ", " + y);
                    }
                }
            }
        }
        assertTrue(nearFirst > 0 && nearSecond > 0);
    }
}

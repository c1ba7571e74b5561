/*
 * Builds a quadtree map over an area spanning 0 to 100 on both axes, adds four named points, and
 * prints the results of a nearest-object query, a radius query and a predicate query. It then
 * moves one point and prints again. Point supplies the position and description that the map
 * reads. LeftOf judges single objects through pointValue and whole node rectangles through
 * areaValue, so the map can skip or accept entire nodes.
 */
import math.Vector2d;
import ralvovio.RalvoVioObject;
import ralvovio.predicates.AreaResult;
import ralvovio.predicates.SpatialPredicate;
import ralvovio.quad.QuadRalvoVio;
import ralvovio.valueCollectors.ListValueCollector;

/**
 * Kratky priklad: vlastni objekt a vlastni predikat (to dodava volajici) v mape QuadRalvoVio.
 */
public class QuadMapExample {

    static class Point implements RalvoVioObject {
        final Vector2d pos;
        final String name;

        Point(String name, double x, double y) {
            this.name = name;
            this.pos = new Vector2d(x, y);
        }

        @Override
        public Vector2d getPos() {
            return pos;
        }

        @Override
        public String getShortDescription() {
            return name;
        }

        @Override
        public String toString() {
            return name + pos;
        }
    }

    /** Objekty v pasu x &lt;= maxX. */
    static class LeftOf implements SpatialPredicate<Point> {
        final double maxX;

        LeftOf(double maxX) {
            this.maxX = maxX;
        }

        @Override
        public boolean pointValue(Point obj) {
            return obj.getPos().x <= maxX;
        }

        @Override
        public AreaResult areaValue(Vector2d min, Vector2d max) {
            // A rectangle that starts right of maxX holds no match. For example, with maxX 50 a
            // node spanning x 60..100 gives NO.
            if (min.x > maxX) return AreaResult.NO;
            // A rectangle that ends at or before maxX matches as a whole, so x 0..50 gives YES. A
            // node spanning 50..100 falls through to MAYBE, because min.x 50 is not greater than
            // 50.
            if (max.x <= maxX) return AreaResult.YES;
            return AreaResult.MAYBE;
        }
    }

    public static void main(String[] args) {
        // After the class and the four area bounds come maxDirectSize 2 and maxDepth 8, the same
        // order the test helper uses. A node holding more than two objects splits, down to depth
        // 8.
        QuadRalvoVio<Point> map = new QuadRalvoVio<>(Point.class, 0, 100, 0, 100, 2, 8);
        Point a = new Point("a", 10, 10);
        map.add(a);
        map.add(new Point("b", 20, 15));
        map.add(new Point("c", 70, 80));
        map.add(new Point("d", 90, 5));

        System.out.println("findClosest(60, 60) = " + map.findClosest(new Vector2d(60, 60), 50));
        System.out.println("findAll((15, 10), 10) = " + map.findAll(new Vector2d(15, 10), 10));

        ListValueCollector<Point> left = new ListValueCollector<>();
        // With null as the second argument, no ordering of nodes is supplied. The collector
        // receives every point with x at or below 50.
        map.find(new LeftOf(50), null, left);
        System.out.println("find(x <= 50) = " + left.getLst());

        // The map relocates a, so the query at (100, 100) with radius 10 finds it at (95, 95).
        map.move(a, 95, 95);
        System.out.println("after move, findClosest(100, 100) = " + map.findClosest(new Vector2d(100, 100), 10));
        map.printInfo(System.out);
    }
}

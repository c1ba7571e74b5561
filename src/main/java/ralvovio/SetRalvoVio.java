/*
 * RalvoVio backed by a LinkedHashSet: each query scans every held object in insertion order,
 * comparing distances from getPos. Positions live in the objects themselves, and move and remove
 * write into the vector that getPos returns. The bounds stay at the inherited infinite values, and
 * move here never reports leaving the map.
 */
package ralvovio;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import math.RectangularArea;
import math.Vector2d;

import ralvovio.predicates.Predicate;
import ralvovio.predicates.SpatialPredicate;
import ralvovio.valueCollectors.ValueCollector;

import util.Drawer;

public class SetRalvoVio<T extends RalvoVioObject> extends RalvoVio<T> {

    /**
     * Membership and duplicates follow T's equals and hashCode; iteration follows insertion order,
     * which decides ties in findClosest.
     */
    Set<T> objects = new LinkedHashSet<T>();

    @Override
    public boolean add(T obj) {
        return objects.add(obj);
    }

    @Override
    public boolean remove(T obj) {
        //Při odebrání jde objekt na pozici NaN
        //TODO lepší jak indkovat odebrání objektu z mapu
        obj.getPos().setX(Double.NaN);
        obj.getPos().setY(Double.NaN);
        
        // Coordinates become NaN before the set is checked, so an object that was not held is also
        // overwritten, and false is returned.
        return objects.remove(obj);
    }

    @Override
    public void move(T obj, double x, double y) {
        // Objects not in the set are rejected; no bounds check is made, so handleMoveOutside is
        // not reached from here.
        if (!objects.contains(obj)) {
            throw new IllegalArgumentException("Object " + obj + " not in flatMap");
        }
        //TODO zda nechceme test pro odebrání objektu...

        Vector2d pos = obj.getPos();
        pos.x = x;
        pos.y = y;
    }

    @Override
    public T findClosest(Vector2d pos, double maxDist, Predicate<T> pred) {
        T closest = null;
        // minDist starts at Float.MAX_VALUE, and the strict < keeps the first object found among
        // equal distances. The distance test is inclusive, so an object exactly maxDist away still
        // qualifies, and a null predicate accepts every object.
        double minDist = Float.MAX_VALUE;
        for (T obj : this) {
            final Vector2d objPos = obj.getPos();
            final double dist = pos.distance(objPos);
            if (dist <= maxDist) {
                if (pred == null || pred.value(obj)) {
                    if (dist < minDist) {
                        minDist = dist;
                        closest = obj;
                    }
                }
            }
        }
        return closest;
    }

    @Override
    public T findClosest(Vector2d pos, double maxDist) {
        return findClosest(pos, maxDist, null);
    }

    @Override
    public List<T> findAll(Vector2d pos, double maxDist) {
        List<T> result = new ArrayList<T>();
        for (T obj : this) {
            final Vector2d objPos = obj.getPos();
            final double dist = pos.distance(objPos);
            if (dist <= maxDist) {
                result.add(obj);
            }
        }
        return result;
    }

    @Override
    public Iterator<T> iterator() {
        return objects.iterator();
    }

    @Override
    public void clear() {
        objects.clear();
    }

    @Override
    public int size() {
        return objects.size();
    }

    @Override
    public void printInfo(PrintStream ps) {
        ps.println("SetFlatMap size = " + size());
    }

    @Override
    public Collection<T> all() {
        // Read-only view: it reflects later adds and removes, but its own mutators throw.
        return Collections.unmodifiableCollection(objects);
    }

    @Override
    public void find(SpatialPredicate<T> spPred, Comparator<RectangularArea> comp, ValueCollector<T> results) {
        // The comparator is not used here; each object passing pointValue is offered in insertion
        // order, and the scan stops as soon as offer returns false.
        for (T t : this) {
            if(spPred.pointValue(t)){
                if(!results.offer(t)){
                    break;
                }
            }
        }
    }

    @Override
    public void visualize(Graphics2D g) {
        Drawer d = new Drawer(g, 1, 0, 0);
        d.pushColor(Color.black);
        for (T obj : this) {
            d.drawCircle(obj.getPos().x, obj.getPos().y, 2);
        }
        d.removeColor();
    }
}

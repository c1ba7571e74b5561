package ralvovio;

import java.awt.Graphics2D;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import math.RectangularArea;
import math.Vector2d;

import ralvovio.predicates.Predicate;
import ralvovio.predicates.SpatialPredicate;
import ralvovio.valueCollectors.ValueCollector;

/**
 * Base class for containers of objects that carry their own position vector. Iteration covers
 * every stored object. By default the bounds are infinite. A move that leaves a subclass's finite
 * extent goes through handleMoveOutside.
 */
public abstract class RalvoVio<T extends RalvoVioObject> implements Iterable<T> {

    /**
     * Null until set, and null means moves outside the map throw.
     */
    private MoveOutsideHandler<T> moveOutsideHandler;

    /**
     * Přídá objekt do grafu. Vrací true při úspěchu.
     *
     * @param obj
     * @return
     */
    public abstract boolean add(T obj);

    /**
     * Odebere objekt z grafu. Vrací true při úspěchu.
     *
     * @param obj
     * @return
     */
    public abstract boolean remove(T obj);

    /**
     * Vymaže mapu
     */
    public abstract void clear();

    /**
     * Vrací velikost mapy (v počtu objektů)
     *
     * @return
     */
    public abstract int size();

    /**
     * Vrací nemodifikovatelnou kolekci všech objektů
     *
     * @return
     */
    public abstract Collection<T> all();

    /**
     * Přesune objekt (metoda by měla být rychlá..) (pokud jdeme mimo prostor
     * pohybuje se a volá handler)
     *
     * @param obj
     * @param newPos
     */
    public final void move(T obj, Vector2d newPos) {
        // Only the coordinates of newPos are read; the vector itself is not kept. In SetRalvoVio
        // the values are written into obj.getPos().
        move(obj, newPos.x, newPos.y);
    }

    /**
     * In SetRalvoVio this throws IllegalArgumentException for objects the map does not hold.
     */
    public abstract void move(T obj, double x, double y);

    /**
     * Najde nejbližší existující objekt v daném regionu
     *
     * @param pos
     * @param maxDist
     * @return nebo null, pokud objekt nenalezena
     */
    public abstract T findClosest(Vector2d pos, double maxDist);

    /**
     * Najde nejbližší existující objekt v daném regionu, splňující dané filtrační
     * kritérium tvaru pred.value(obj)==true
     *
     * @param pos
     * @param maxDist
     * @param pred
     * @return nebo null, pokud objekt nenalezena
     */
    public abstract T findClosest(Vector2d pos, double maxDist, Predicate<T> pred);

        
    /**
     * Hledá obdelník který splňuje dané kritéria, sbírá přitom hodnetou pomocí value collectoru,
     * hints udává informaci předkládající které řešení preferovat a jak výsledek přesně zjistit
     * 
     * @param pointPredicate
     * @param rectanglePredicate
     * @param results 
     */
    public abstract void find(SpatialPredicate<T> pointPredicate, Comparator<RectangularArea> rectanglePredicate, ValueCollector<T> results);
            
    
    /**
     * Najde vsechny existující objekty v daném regionu
     *
     * @param pos
     * @param maxDist
     * @return
     */
    public abstract List<T> findAll(Vector2d pos, double maxDist);
    
    /**
     * Vypíše informace o této mapě
     * @param ps 
     */
    public abstract void printInfo(PrintStream ps);

        
    public abstract void visualize(Graphics2D g);

        
    /**
     * Provede privatní handle (interní called pokud se objekt pohne mimo mřížku)
     * provede chybu po upozornění pokud nenastaven handler
     *
     * @param obj
     * @param x
     * @param y
     */
    protected final void handleMoveOutside(T obj, double x, double y) {

        // With no handler set, a move outside the map ends in a RuntimeException that carries the
        // target coordinates and the object. With a handler set, the handler decides what happens
        // to obj, and no exception is raised here.
        if (moveOutsideHandler == null) {
            throw new RuntimeException("Pohyb mimo mapu, x = " + x + " y = " + y + " obj = " + obj);
        } else {
            moveOutsideHandler.handleMoveOutside(obj, x, y);
        }
    }

    /**
     * Nastaví handler pohybu mimo globální mapu (vyvolána při move pokud jdeme
     * mimo prostor), (nevolá se pokud jsme mimo při add)
     *
     * @param moveOutsideHandler
     */
    public void setMoveOutsideHandler(MoveOutsideHandler<T> moveOutsideHandler) {
        // Passing null restores the throwing behaviour. Replacing the handler affects only later
        // calls.
        this.moveOutsideHandler = moveOutsideHandler;
    }

    
    
    /**
     * With infinite defaults, every finite coordinate lies within the map. Subclasses with a real
     * extent override all four getters together.
     */
    public double getMinX(){
        return Double.NEGATIVE_INFINITY;
    }
    
    
    public double getMaxX(){
        return Double.POSITIVE_INFINITY;
    }
    
    public double getMinY(){
        return Double.NEGATIVE_INFINITY;
    }
    
    public double getMaxY(){
        return Double.POSITIVE_INFINITY;
    }
}

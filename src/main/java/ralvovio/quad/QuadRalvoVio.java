package ralvovio.quad;

import java.awt.Graphics2D;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import math.RectangularArea;
import math.Vector2d;

import ralvovio.RalvoVio;
import ralvovio.RalvoVioObject;
import ralvovio.predicates.Predicate;
import ralvovio.predicates.SpatialPredicate;
import ralvovio.valueCollectors.ValueCollector;

/**
 * Implementace mapy. Stravuje Quadtree, jehoz
 * funkcionalita je startovana metodami tridy {@link QuadNode}.
 *
 * @param <T>
 *            Trida objektu ukladanych v teto mape. Mapa je zameovana pro stesi
 *            objekt ukadane v poctu co nejmene primo dostupnym souradnicim X a
 *            Y.
 * @see QuadNode
 * @see RalvoVio
 */
public class QuadRalvoVio<T extends RalvoVioObject> extends RalvoVio<T> {

	/**
	 * Prechovava objekty, ktere jsou v mape. Je pouze pro ucely nenipecni
	 * praze razeni objektu (zakazat mapu proti 2x vlozeni objektu).
	 */
	private Set<T> objects = new LinkedHashSet<>();
	/**
	 * Reference na korenovy uzel Quad stromu. Celkova velikost mapy je
	 * inicializa v konstruktoru. Mapa se nijak
	 * nerozsiruje. Oblast mapy je vlastne jen vyuziata pro geografickou
	 * safeznost objektu.
	 */
	private QuadNode<T> root;
	/**
	 * Trida objektu, ktere je mozno ukladat do mapy.
	 */
	private Class<T> clazz;
	/**
	 * Udavaji minimalni (maximalni) moznou souradnici X nebo Y objektu, ktere
	 * je mozne ukladat do mapy.
	 */
	private final double minX, maxX, minY, maxY;

	/**
	 * Vytvori strukturovanou mapu objektu. Metoda je vyuzivana, pokud je znama
	 * vzdalenost bodu (dy, dx), pod kterou neni potreba mapa dale deli na
	 * domaky.
	 *
	 * @param <TT>
	 *            Typ objektu jsou uchovavany v nove mape.
	 *            {@link #QuadRalvoVio(Class, double, double, double, double, int, int)}
	 * @param clazz
	 *            Trida objektu, ktere maji byt ukladany v pripravovane mape.
	 * @param minX
	 *            Udava minimalni moznou souradnici pro X.
	 * @param minY
	 *            Udava minimalni moznou souradnici pro Y.
	 * @param maxX
	 *            Udava maximalni moznou souradnici pro X.
	 * @param maxY
	 *            Udava maximalni moznou souradnici pro Y.
	 * @param maxDirectSize
	 *            Maximalni pocet objektu jez muze byt primo v uzlu, nez se
	 *            uzel rozdeli na potomky.
	 * @param tileEdge Uzel se deli jen tehdy, pokud polovina jeho sirky i
	 *            vysky neni mensi nez tato hodnota.
	 *
	 * @see QuadNode
	 */
	public static <TT extends RalvoVioObject> QuadRalvoVio<TT> createTileRalvoVio(Class<TT> clazz, double minX, double maxX, double minY, double maxY,
		int maxDirectSize, double tileEdge ) {
		// The depth limit Integer.MAX_VALUE is never reached in practice, so only tileEdge stops
		// splitting. For example, with x 0..100 and tileEdge 10, nodes split down to a width of
		// 12.5, because its half-size of 6.25 is below 10.
		return new QuadRalvoVio<TT>(clazz, minX, maxX, minY, maxY, maxDirectSize, Integer.MAX_VALUE, tileEdge, tileEdge );
	}
	/**
	 * Vytvori strukturovanou mapu objektu. Metoda je ta standardni, tj. pro
	 * uzivatele, kteri zkazdym neznaji vzdalenost (dy,dx) pokud by chtel
	 * preskocit startovani strukutry domy - domorky, pod ktere uz se nedelilo
	 * (minimalni velikost casti mapy je dana prave timto parametrem).
	 *
	 * @param clazz
	 *            Trida objektu, ktere maji byt ukladany v pripravovane mape.
	 * @param minX
	 *            Udava minimalni moznou souradnici pro X.
	 * @param minY
	 *            Udava minimalni moznou souradnici pro Y.
	 * @param maxX
	 *            Udava maximalni moznou souradnici pro X.
	 * @param maxY
	 *            Udava maximalni moznou souradnici pro Y.
	 * @param maxDirectSize
	 *            Maximalni pocet objektu jez muze byt primo v uzlu. Pro vic viz
	 *            {@link QuadNode}
	 * @param maxDepth
	 *            Maximalni hloubka stromu. Korenovy uzel dostane tuto hodnotu,
	 *            kazdy potomek o jednu mensi. Pro vic viz {@link QuadNode}
	 *
	 * @see QuadNode
	 */
	public QuadRalvoVio(Class<T> clazz, double minX, double maxX, double minY, double maxY,
		int maxDirectSize, int maxDepth) {
		this.clazz = clazz;
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
		root = new QuadNode<T>(clazz, minX, maxX, minY, maxY, null, maxDirectSize, maxDepth);
	}
        
        public QuadRalvoVio(Class<T> clazz, double minX, double maxX, double minY, double maxY,
		int maxDirectSize, int maxDepth, double minXEdge, double minYEdge) {
		this.clazz = clazz;
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
		root = new QuadNode<T>(clazz, minX, maxX, minY, maxY, null, maxDirectSize, maxDepth, minXEdge, minYEdge);
	}

	@Override
	public boolean add(T obj) {
		// An object already in the map is refused, as QuadNode.add assumes. The tree goes first,
		// so an object it rejects never reaches the set. size() checks that their counts match.
		if(objects.contains(obj))
			return false;
		root.add(obj);
		objects.add(obj);
		return true;
	}

	@Override
	public boolean remove(T obj) {
		boolean r1 = objects.remove(obj);
		// The tree removal runs before the position is overwritten, because it finds the object by
		// its current position.
		boolean r2 = root.remove(obj);
                // After removal the object's coordinates are NaN.
                obj.getPos().setX(Double.NaN);
                obj.getPos().setY(Double.NaN);
		if(r1 && r2)
			return true;
                if(!r1)
                    System.out.println("Remove "+obj+" !r1");
                if(!r2)
                    System.out.println("Remove "+obj+" !r2");
		return false;
	}

	@Override
	public void clear() {
		objects.clear();
		root.clear();
	}

	@Override
	public int size() {
		// A mismatch between the set and the tree is reported as an IllegalStateException rather
		// than picking one of the counts.
		int s1 = objects.size();
		int s2 = root.size();
		if(s1 != s2)
			throw new IllegalStateException("S1 = " + s1 + " S2 = " + s2);
		return s1;
	}

	int moveCount = 0;

	@Override
	public void move(T obj, double x, double y) {
		moveCount++;
		// Targets outside the root area are handled before any tree lookup, because no node can
		// hold them.
		if(!root.getArea().pointInside(x, y)) {
			System.out.println("move outside moveCount = " + moveCount);
			handleMoveOutside(obj, x, y);
			return;
		}
		QuadNode<T> n = root.findNodeWith(obj);
		if(n == null) {
			System.out.println("OBJ = " + obj);
			System.out.println("root = " + root);
			throw new RuntimeException("OBJ = " + obj + " not found in map");
		}
		RectangularArea a = n.getArea();
		// Objects sit only in leaves, so if the leaf still covers the new point, updating the
		// position in place keeps the tree valid. A point on the leaf's min edge inside the map
		// is routed by lookups to an earlier sibling, so it takes the path below.
		if(a.pointInside(x, y) && (x != a.getMinX() || x == minX) && (y != a.getMinY() || y == minY)) {
			obj.getPos().setX(x);
			obj.getPos().setY(y);
			return;
		}
		// The removal must happen before the position changes. QuadNode.remove first checks that
		// the current position lies inside the node's area.
		n.remove(obj);
		// The search climbs to the nearest ancestor covering the new point. add() there routes the
		// object down to the correct leaf.
		for(n = n.getParent(); n != null; n = n.getParent()) {
			if(n.getArea().pointInside(x, y)) {
				obj.getPos().setX(x);
				obj.getPos().setY(y);
				n.add(obj);
				return;
			}
		}
		System.out.println("moveCount = " + moveCount);
		System.out.println("obj = " + obj.toString());
		throw new IllegalStateException("Objekt ma byt uvnitr a presto nebyl nalezen");
	}

	@Override
	public T findClosest(Vector2d pos, double maxDist) {
		return findClosest(pos, maxDist, null);
	}
	@Override
	public T findClosest(Vector2d pos, double maxDist, Predicate<T> pred) {
		// A null result from the tree means nothing qualified within maxDist.
		DistAndObj<T> r = root.findClosest(pos, maxDist, pred);
		if(r == null)
			return null;
		else
			return r.obj;
	}

	@Override
	public void find(SpatialPredicate<T> spPred, Comparator<RectangularArea> comp, ValueCollector<T> results) {
		Comparator<QuadNode> cmp;
		// With no comparator, children are visited in quadrant index order.
		if(comp == null) {
			cmp = null;
		} else {
			cmp = new QuadNode.CompareByAreaComparator(comp);
		}
		root.find(spPred, cmp, results);
	}

	@Override
	public List<T> findAll(Vector2d pos, double maxDist) {
		return root.findAll(pos, maxDist);
	}

	@Override
	public Iterator<T> iterator() {
		// The iterator is read-only and follows insertion order.
		return Collections.unmodifiableSet(objects).iterator();
	}

	@Override
	public void printInfo(PrintStream ps) {
		ps.println("QuadFlatMap, size = "+size());
		ps.println("Actual depth = "+root.getActualDepth());
		ps.println("Actual maxSize = "+root.getActualMaxSize());
	}

	@Override
	public Collection<T> all() {
		return Collections.unmodifiableCollection(objects);
	}

	@Override
	public double getMinX() {
		return minX;
	}

	@Override
	public double getMaxX() {
		return maxX;
	}

	@Override
	public double getMinY() {
		return minY;
	}

	@Override
	public double getMaxY() {
		return maxY;
	}

        @Override
        public void visualize(Graphics2D g) {
            root.visualize(g);
        }
        
}

package ralvovio.quad;

import java.awt.Color;
import java.awt.Graphics2D;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import math.RectangularArea;
import math.Vector2d;

import ralvovio.RalvoVioObject;
import ralvovio.predicates.AreaResult;
import ralvovio.predicates.Predicate;
import ralvovio.predicates.SpatialPredicate;
import ralvovio.valueCollectors.ValueCollector;

import util.Drawer;

/**
 * Uzel Quadtree. Stravuje mapu recone {@link QuadRalvoVio}. Definuje oblast v
 * rovine urcenou promennou {@link #area}. Pod danou oblast, tedy pod uzel
 * patri vsechny body oblasti promenne {@link #area}. Pokud ma tedy uzel
 * potomky, pak je patri kazdy objektu pouze prave do jednoho z potomku.
 * <p>
 * Oblast {@link #area} je definovana pomoci tridy {@link RectangularArea}.
 * <p>
 * Vsechny objekty, ktere primo patri do tohoto uzlu ve smyslu, ze jsou v
 * oblasti {@link #area} a zadny potomek nema v oblasti {@code area} alespon
 * jeden bod shodny s umisteni objektu jsou udrzovany primo v kolekci
 * {@link #directlyContained}.
 * <p>
 * Korenovy uzel nema predka, tj. jeho {@link #parent} je {@code null}.
 *
 *
 * @param <T>
 *            Typ objektu, ktery je ukladan v mape.
 * @see RalvoVioObject
 */
public class QuadNode<T extends RalvoVioObject> {

	/**
	 * Trida objektu, ktere je mozno ukladat do mapy.
	 */
	private Class<T> clazz;
	/**
	 * Kolekce objektu, jez jsou primo v tomto uzlu. To je, ktere jsou v oblasti
	 * {@link #area} a zadny potomek nema v oblasti {@code area} alespon jeden
	 * bod shodny s umisteni objektu.
	 */
	private Set<T> directlyContained = new LinkedHashSet<>();
	/**
	 * Pole potomku tohoto uzlu. Pokud je tato promenna {@code null} pak uzel
	 * nema zadne potomky. Namapovani potomku na oblasti definovane polem
	 * {@link #area}:
	 * <ul>
	 * <li>0 - Levy dolni kvadrant
	 * <li>1 - Pravy dolni kvadrant
	 * <li>2 - Levy horni kvadrant
	 * <li>3 - Pravy horni kvadrant
	 * </ul>
	 */
	private QuadNode<T>[] childs;
	/**
	 * Geograficka definice oblasti, jez je obsazena timto uzlem. Ve smyslu, ze
	 * pokud v teto oblasti je umisten objekt, pak patri pod tento uzel nebo pod
	 * nektery z jeho potomku.
	 */
	private final RectangularArea area;
	/**
	 * Reference na nadrazeny uzel. Pro korenovy uzel je hodnota {@code null}.
	 */
	private QuadNode<T> parent;
	/**
	 * Maximalni pocet objektu, ktera je mozne ukladat do uzlu. Pokud by bylo
	 * vkladano dalsi {@code maxDirectSize+1} a hloubka {@link #maxDepth} nebyla
	 * jeste dosazena, pak se vytvori potomci {@link #createChilds()} a objekty
	 * se poprerozdeluji do vznikle struktury.
	 *
	 * @see QuadRalvoVio#QuadRalvoVio(Class, double, double, double, double, int, int)
	 */
	private int maxDirectSize;
	/**
	 * Maximalni hloubka, jeze je mapa budovana jako strom. Korenovy uzel ma
	 * hloubku {@code maxDepth} a kazdy jeho potomek {@code maxDepth-1} a tak
	 * dale. Pokud je {@code maxDepth = 0} a je do tohoto uzlu vkladano (
	 * {@link #add(RalvoVioObject)} ) pak neni nikdy vytvaren strom potomku a
	 * kapacita uzlu je neomezena.
	 *
	 * @see QuadRalvoVio#QuadRalvoVio(Class, double, double, double, double, int, int)
	 */
	private int maxDepth;
        /**
         * Uzel se deli na potomky jen tehdy, pokud polovina sirky neklesne pod
         * tuto hodnotu.
         */
        private double minXEdge;
        /**
         * Uzel se deli na potomky jen tehdy, pokud polovina vysky neklesne pod
         * tuto hodnotu.
         */
        private double minYEdge;

	/**
	 * Standardni konstruktor.
	 *
	 * @param clazz
	 *            Tida objektu ukaladajicich do mapy.
	 * @param minX
	 *            Minimalni souradnice x uzlu. Vic o atributu {@link #area}.
	 * @param maxX
	 *            Maximalni souradnice x uzlu. Vic o atributu {@link #area}.
	 * @param minY
	 *            Minimalni souradnice y uzlu. Vic o atributu {@link #area}.
	 * @param maxY
	 *            Maximalni souradnice y uzlu. Vic o atributu {@link #area}.
	 * @param parent
	 *            Referece na uzel, jez je otcem tohoto. Jedinu uzel, ktery nema
	 *            predka je korenovy uzel.
	 * @param maxDirectSize
	 *            Viz dok. {@link #maxDirectSize}
	 * @param maxDepth
	 *            Viz dok. {@link #maxDepth}
	 * @see QuadRalvoVio#QuadRalvoVio(Class, double, double, double, double, int, int)
	 */
	public QuadNode(Class<T> clazz, double minX, double maxX, double minY, double maxY, QuadNode<T> parent, int maxDirectSize, int maxDepth) {
		this.clazz = clazz;
		this.parent = parent;
		this.maxDirectSize = maxDirectSize;
		this.maxDepth = maxDepth;
		this.area = new RectangularArea(minX, maxX, minY, maxY);
                // With both minimum edges at 0, the half-size check always passes, so only
                // maxDepth and maxDirectSize limit splitting.
                minXEdge = 0;
                minYEdge = 0;
	}

        public QuadNode(Class<T> clazz, double minX, double maxX, double minY, double maxY, QuadNode<T> parent, int maxDirectSize, int maxDepth, double minXEdge, double minYEdge) {
		this.clazz = clazz;
		this.parent = parent;
		this.maxDirectSize = maxDirectSize;
		this.maxDepth = maxDepth;
		this.area = new RectangularArea(minX, maxX, minY, maxY);
                this.minXEdge = minXEdge;
                this.minYEdge = minYEdge;
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for( T t : directlyContained) {
			sb.append(t.getShortDescription());
			sb.append(", ");
		}
		return "QuadNode{"
			   + "directlyContained(" + directlyContained.size() +")="+ sb
			   + ", area=" + area
			   + ",\n childs=" + Arrays.toString(childs)
			   + '}';
	}
	/**
	 * Metoda rozhazi objekty z kolekce {@link #directlyContained} do potomku.
	 *
	 */
	private void transferToChilds() {
		// The parent's set is cleared only after the loop, because child.add() may itself split
		// the child recursively.
		for( T obj : directlyContained ) {
			findChildWith(obj.getPos()).add(obj);
		}
		directlyContained.clear();
	}
	/**
	 * Zalozi nove potomky tohoto uzlu a inicializuje je.
	 */
	private void createChilds() {
		// Children are created only once per node; after this, add() always routes downward, so
		// objects are held only in leaf nodes.
		childs = (QuadNode<T>[]) Array.newInstance(QuadNode.class, 4);
		double minX = area.getMinX();
		double maxX = area.getMaxX();
		double minY = area.getMinY();
		double maxY = area.getMaxY();
		// The area is split at its midpoint, e.g. x 0..80 and y 0..80 gives children split at 40
		// on both axes.
		double w2 = area.getWidth()/2;
		double h2 = area.getHeight()/2;
		double midX = area.getMinX() + w2;
		double midY = area.getMinY() + h2;
		// The index order must match the quadrant layout documented on childs. Each child gets one
		// less depth, so a root depth of n allows at most n levels of splitting.
		childs[0] = new QuadNode<T>(clazz, minX, midX, minY, midY, this, maxDirectSize, maxDepth - 1, minXEdge, minYEdge);
		childs[1] = new QuadNode<T>(clazz, midX, maxX, minY, midY, this, maxDirectSize, maxDepth - 1, minXEdge, minYEdge);
		childs[2] = new QuadNode<T>(clazz, minX, midX, midY, maxY, this, maxDirectSize, maxDepth - 1, minXEdge, minYEdge);
		childs[3] = new QuadNode<T>(clazz, midX, maxX, midY, maxY, this, maxDirectSize, maxDepth - 1, minXEdge, minYEdge);
	}
	/**
	 * Metoda vrati referenci na potomek, ktery bude mit bod {@code point}
	 * lezet v oblasti. Co je hranice oblasti a co neni se nerozlisuje.
	 *
	 * @param point
	 *            Reference na bod.
	 * @return Reference na existujici potomek.
	 * @throws IllegalStateException
	 *             Pokud uzel nema potomky nebo bod nepatri do zadneho z nich.
	 */
	private QuadNode<T> findChildWith(Vector2d point) {
		// Children are tried in index order. A point that more than one child area accepts, for
		// example on a shared edge, goes to the first one. add, remove and findNodeWith all use
		// this lookup, so they agree as long as the object's position is unchanged.
		if(childs != null) {
			for(QuadNode<T> n : childs) {
				if(n.area.pointInside(point)) {
					return n;
				}
			}
		}
		throw new IllegalStateException("Pozice objektu nepatri do zadneho z potomku.");
	}
	/**
	 * Rekurzivni metoda. Hleda uzel, ve kterem se objekt {@code obj} nachazi,
	 * tj. ve kterem je v kolekci {@link #directlyContained}.
	 *
	 * @param obj
	 *            Hledany objekt.
	 * @return Reference na hledany uzel nebo {@code null}, pokud {@code obj}
	 *         nebyl nalenen.
	 */
	public QuadNode<T> findNodeWith( T obj ) {
		// Finds the node by following the object's current position. If the position was changed
		// outside move(), the search can take the wrong branch and return null.
		if(directlyContained.contains(obj)) {
			return this;
		}
		if(childs == null) {
                        System.out.println("NOT FOUND");
			System.out.println("Object "+obj);
                        System.out.println("in "+this);
                        System.out.println("");
			return null;
		}
		return findChildWith(obj.getPos()).findNodeWith(obj);
	}
	/**
	 * Rekurzivni metoda. Pokud objekt {@code obj} je uvnitr oblasti {@link #area} pak metoda volana
	 * koerenvnym uzlu vzdy vraci {@code true}. Korektni pouze za predpokladu, 
	 * ze obj neni uz v nekterem uzlu v kolekci {@link #directlyContained}.
	 * @param obj Objekt, ktery chceme vlozit do mapy.
	 * @return Vzdy {@code true}.
	 */
	public boolean add( T obj ) {
		// A position outside this node's area is rejected with an exception. It is not passed up
		// to the parent.
		Vector2d pos = obj.getPos();
		if( !area.pointInside(pos)) {
			throw new IllegalArgumentException("Vkladany objekt neni geograficky uvnitr");
		}
		if(childs != null) {
			return findChildWith(pos).add(obj);
		}
		// Capacity is checked after insertion, so with maxDirectSize 2 the third object triggers
		// the split. When maxDepth is 0 the node never splits and has no size limit.
		directlyContained.add(obj);
		/*Pokud sme v hloubce mensi nez maximalni. Jsme tedy v najvazeny uzlu.*/
		if( maxDepth != 0 && directlyContained.size() > maxDirectSize ) {
                        
                        // If either half-size is below its minimum, the node stays a leaf over
                        // capacity. This stops endless splitting when many objects share one
                        // point.
                        double w2 = area.getWidth()/2;
                        double h2 = area.getHeight()/2;
                        if(w2 >= minXEdge && h2 >= minYEdge) {
                            createChilds();
                            transferToChilds();
                        }
		}
		return true;
	}
	/**
	 * Funkce odstrani objekt z mapy.
         * @param obj Odstranovany objekt.
	 * @return {@code true} Pokud byl objekt nalezen a odstranen nebo
	 *         {@code false}, pokud pozice objektu lezi mimo oblast uzlu.
	 * @throws IllegalStateException
	 *             Pokud objekt v prislusnem listu neni.
	 */
	public boolean remove( T obj ) {
                // Pokud leti mimo area, koncime
                if(!area.pointInside(obj.getPos())) return false;
		// A node that has children holds no objects directly, so for such a node this call returns
		// false and the search descends.
		if(directlyContained.remove(obj)) {
			return true;
		}
		// A leaf that does not hold the object throws an exception. It does not return false.
		if(childs == null) {
			throw new IllegalStateException("Objekt neni v tomto uzlu");
		}
                return findChildWith(obj.getPos()).remove(obj);
	}
	/**
	 * Metoda uplne vycisti tento uzel.
	 */
	public void clear() {
		// Only the objects are removed. The child nodes stay, so the tree keeps its shape after
		// clearing.
		directlyContained.clear();
		if(childs == null) return;
		for(QuadNode<T> n : childs) {
			n.clear();
		}
	}
	/**
	 * Velikost tohoto uzlu (jeho podstromu?)
	 *
	 * @return Pocet objektu pod tento uzel. 
	 */
	public int size() {
		int result = directlyContained.size();
		if(childs == null) return result;
		for(QuadNode<T> n : childs) {
                    if(n != null)
			result += n.size();
		}
		return result;
	}
	/**
	 * Metoda vrati oblast prirazenou tomuto uzlu.
	 *
	 * @return Reference na oblast.
	 */
	public RectangularArea getArea() {
		return area;
	}
	/**
	 * Trida objektu, ktere ma mapa obsahovat.
	 * @return  Trida objektu ukladanych pod tento uzel.
	 */
	public Class<T> getClazz() {
		return clazz;
	}
	/**
	 * Vraci maximalni hloubku v niz se mohou nachazet nody.
	 * @return Maximalni povolena hloubka.
	 */
	public int getMaxDepth() {
		return maxDepth;
	}
	/**
	 * Vraci, pocet objektu, ktera sou mozna primo v teto oblasti.
	 * @return Maximalni velikost v direktnim uzlu.
	 */
	public int getMaxDirectSize() {
		return maxDirectSize;
	}
	/**
	 * Vraci nadrazeny uzel.
	 * @return Reference na nadrazeny uzel.
	 */
	public QuadNode<T> getParent() {
		return parent;
	}
	/**
	 * Vytvoeri serazenou kopii pole potomku.
	 */
	private QuadNode<T>[] sortedChilds( Comparator<QuadNode> comp ) {
		if(childs == null)
			return null;
		// Sorting a copy keeps childs in quadrant order, which findChildWith and the index layout
		// depend on.
		QuadNode<T>[] result = Arrays.copyOf(childs, childs.length);
		Arrays.sort(result, comp);
		return result;
	}
	/**
	 * Hands every object in this subtree to results, visiting children in comparator order when
	 * comp is given. Returns false as soon as offer() refuses an object.
	 */
	public boolean all(Comparator<QuadNode> comp, ValueCollector<T> results) {
		for(T obj : directlyContained) {
			if(!results.offer(obj)) {
				return false;
			}
		}
		if(childs == null) return true;
		QuadNode<T>[] childNodes;
		if(comp != null) {
			childNodes = sortedChilds(comp);
		} else {
			childNodes = childs;
		}
		for( QuadNode<T> child : childNodes ) {
			if(!child.all(comp, results)) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Vrati vsechny objekty v dosanu predikatu spPred. Podporvany je
	 * prohledavani zalozene na spolecnych pozadavcich na body a oblast (rect).
	 * metodou {@link SpatialPredicate#areaValue(Vector2d, Vector2d) }.
	 *
	 * @param spPred	Defunuje podminku, ktera musi byt splnena, aby objekt mohl
	 * nalezen.
	 * @param comp Urcuje poradi prohledavani potomku, nebo {@code null}.
	 * @param results Sem jsou umisetneny objekty v dosahu predikatu.
	 * @return {@code true} Pokud {@link ValueCollector#offer(Object)} vzdy
	 * vracel {@code true}, tj. prohledavani nebylo predcasne ukonceno. Jinak
	 * {@code false}.
	 */
	public boolean find(SpatialPredicate<T> spPred, Comparator<QuadNode> comp, ValueCollector<T> results) {
		// The predicate judges the whole rectangle first. NO skips the subtree but counts as not
		// stopped, and YES takes every object without testing each one.
		AreaResult areaValue = spPred.areaValue(area.getMin(), area.getMax());
		if(areaValue == AreaResult.NO) {
			return true;
		}
		if(areaValue == AreaResult.YES) {
			return all(comp, results);
		}
		assert areaValue == AreaResult.MAYBE;
		// For a MAYBE result, each object in this node is tested on its own.
		for(T obj : directlyContained) {
			if( spPred.pointValue(obj) ) {
				if(!results.offer(obj)) {
					return false;
				}
			}
		}
		if(childs == null) return true;
		QuadNode<T>[] childNodes;
		if(comp != null) {
			childNodes = sortedChilds(comp);
		} else {
			childNodes = childs;
		}
		for( QuadNode<T> child : childNodes ) {
			// A false result from any child stops the whole search and is passed up unchanged.
			if(!child.find(spPred, comp, results)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the nearest object within maxDist that passes pred, or null if there is none. A null
	 * pred accepts every object.
	 */
	public DistAndObj<T> findClosest(Vector2d pos, double maxDist, Predicate<T> pred) {
		//Nalezeny ob.
		T closest = null;
		//Vzdalenost minimalniho objektu.
		double minDist = Float.MAX_VALUE;
		//Prohledeme primo zadane objekty.
		for(T obj : directlyContained) {
			double d = obj.getPos().distance(pos);
			// On equal distances the object found first is kept, because the comparison is strict.
			if(d < minDist && d <= maxDist && (pred == null || pred.value(obj)) ) {
				minDist = d;
				closest = obj;
			}
		}
		//Prohledeme potomky
		if(childs != null) {
			for(QuadNode<T> child : childs) {
				// A child is skipped when the distance to its rectangle is not below the best
				// distance so far. No object inside that child can be closer than its rectangle.
				double d = child.getArea().dist(pos);
				if(d < minDist && d <= maxDist) {
					DistAndObj<T> clInChild = child.findClosest(pos, maxDist, pred);
					// The child search may return null when nothing in it qualifies.
					if(clInChild != null && clInChild.dist < minDist) {
						minDist = clInChild.dist;
						closest = clInChild.obj;
					}
				}
			}
		}
		if(closest != null) {
			return new DistAndObj<T>(minDist, closest);
		} else {
			return null;
		}
	}
	/**
	 * Provede vyhledani vsech objektu, ktere se nachazi ve vzdalenosti maxDist
	 * od bodu pos.
	 * @param pos  Souradnic, se kterou budou porovnavany vsechny objekty v
	 * mape.
	 * @param maxDist Maximalni vzdalenost, kterou muze mit objekt od pos.
	 * @return Seznam nalezenych objektu.
	 */
	public List<T> findAll(Vector2d pos, double maxDist) {
		List<T> result = new ArrayList<T>();
		//Prohledeme primo zadane objekty.
		for(T obj : directlyContained) {
			double d = obj.getPos().distance(pos);
			if(d <= maxDist) {
				result.add(obj);
			}
		}
		//Prohledeme potomky
		if(childs != null) {
			for(QuadNode<T> child : childs) {
				// Only children whose rectangle lies within maxDist of pos are searched.
				double d = child.getArea().dist(pos);
				if(d <= maxDist) {
					result.addAll(child.findAll(pos, maxDist));
				}
			}
		}
		return result;
	}
	/**
	 * A leaf counts as one level.
	 */
	public int getActualDepth() {
		if(childs == null) {
			return 1;
		}
		int mcd = 0;
		for(QuadNode<T> c : childs) {
			int cd = c.getActualDepth();
			mcd = mcd > cd ? mcd : cd;
		}
		return mcd+1;
	}
	/**
	 * Returns the largest number of objects held by any single leaf.
	 */
	public int getActualMaxSize() {
		if(childs == null) {
			return directlyContained.size();
		}
		int mas = 0;
		for( QuadNode<T> c : childs) {
			int cd = c.getActualMaxSize();
			mas = mas > cd ? mas : cd;
		}
		return mas;
	}
	/**
	 * Minimal map object used only by main.
	 */
	private static class D implements RalvoVioObject {

		Vector2d pos;
		String name;

		public D(Vector2d pos, String name) {
			this.pos = pos;
			this.name = name;
		}

		public String getName() {
			return name;
		}

		@Override
		public Vector2d getPos() {
			return pos;
		}

		@Override
		public String toString() {
			return "D[name = "+name+", pos = "+pos+"]";
		}

		@Override
		public String getShortDescription() {
			return "D[name = "+name+"]";
		}
	}

	/**
	 * Adapts an area comparator so that find() can order child visits by node area.
	 */
	public static class CompareByAreaComparator implements Comparator<QuadNode> {
		Comparator<RectangularArea> areaComparator;

		public CompareByAreaComparator(Comparator<RectangularArea> areaComparator) {
			this.areaComparator = areaComparator;
		}

		@Override
		public int compare(QuadNode o1, QuadNode o2) {
			return areaComparator.compare(o1.getArea(), o2.getArea());
		}
	}
	public static void main(String [] args) {
		// Four objects at the same point, with capacity 2 and minimum edge 1, split the tree along
		// 80, 40, 20, 10, 5, 2.5 and 1.25. The 1.25 node has a half-size of 0.625, which is below
		// 1, so it stays a leaf holding all four and the printed depth is 7.
		QuadNode<D> qn = new QuadNode<D>(D.class, 0.0, 80.0, 0.0, 80.0, null, 2, 16, 1,1);
		D [] da = new D[4];
		da[0] = new D(new Vector2d(2.0, 2.0), "1");
		da[1] = new D(new Vector2d(2.0, 2.0), "2");
		da[2] = new D(new Vector2d(2.0, 2.0), "3");
		da[3] = new D(new Vector2d(2.0, 2.0), "4");
		for(D d : da) {
			qn.add(d);
		}
                System.out.println(qn.getActualDepth());
	}

	/**
	 * Draws this node's outline, then each child's outline in turn.
	 */
	public void visualize( Graphics2D g) {
            Drawer d = new Drawer(g, 1, 0, 0);
            d.pushColor(Color.black);
            d.drawRect(area.getMinX(), area.getMinY(), area.getMaxX(), area.getMaxY());
            d.removeColor();
            if(childs != null) {
                for(QuadNode ch : childs) {
                    ch.visualize(g);
                }
            }
        }
}

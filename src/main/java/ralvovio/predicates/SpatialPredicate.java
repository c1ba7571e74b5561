package ralvovio.predicates;

import math.Vector2d;
import ralvovio.RalvoVioObject;

/**
 * Prostorove kriterium pro find: posuzuje jednotlive objekty i cele obdelniky.
 */
public interface SpatialPredicate<T extends RalvoVioObject> {

    /**
     * Vraci true, pokud objekt kriterium splnuje.
     */
    public boolean pointValue(T obj);

    /**
     * Posoudi obdelnik danny rohy min a max.
     */
    public AreaResult areaValue(Vector2d min, Vector2d max);

}

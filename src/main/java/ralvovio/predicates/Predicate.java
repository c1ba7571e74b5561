package ralvovio.predicates;

import ralvovio.RalvoVioObject;

/**
 * Filtracni kriterium pro findClosest.
 */
public interface Predicate<T extends RalvoVioObject> {

    /**
     * Vraci true, pokud objekt kriterium splnuje.
     */
    public boolean value(T obj);

}

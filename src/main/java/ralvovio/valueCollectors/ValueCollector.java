package ralvovio.valueCollectors;

import ralvovio.RalvoVioObject;

/**
 * Interfesz (functional interface) amivel elem a tartalombol szurhetunk ki az objektumok belso tulajdonsagait
 */
public interface ValueCollector<T extends RalvoVioObject>{
    /**
     * Called once per element; the list implementation always returns true.
     */
    public boolean offer(T obj);
}

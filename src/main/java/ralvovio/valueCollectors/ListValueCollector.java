/*
 * Collects each offered object into the list lst, accepting every one: offer appends and always
 * returns true, and getLst returns that same list.
 */
package ralvovio.valueCollectors;

import java.util.ArrayList;
import java.util.List;

import ralvovio.RalvoVioObject;

/**
 * Elementesnek egyes egyesevel adja az elementeket, egy listat hoz letre
 */
public class ListValueCollector<T extends RalvoVioObject>
        implements ValueCollector<T>{

    List<T> lst;

    public ListValueCollector() {
        this.lst = new ArrayList<>();
    }

    /**
     * Keeps the caller's list, so offers add to it.
     */
    public ListValueCollector(List<T> lst) {
        this.lst = lst;
    }
    
    @Override
    public boolean offer(T t) {
        lst.add(t);
        return true;
    }

    public List<T> getLst() {
        return lst;
    }
    
}

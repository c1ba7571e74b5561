package ralvovio;

import math.Vector2d;

/**
 * An object a RalvoVio can hold. The map reads the position through getPos and may overwrite it in
 * place.
 */
public interface RalvoVioObject {

    
    
    
    /**
     * Must return the same live instance on every call, because SetRalvoVio's move and remove
     * write into the returned vector.
     */
    public Vector2d getPos();
    
    /**
     * Krátký popis pro ladění
     * @return 
     */
    public String getShortDescription();
}

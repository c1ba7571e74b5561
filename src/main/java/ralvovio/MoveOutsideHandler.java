package ralvovio;

/**
 * Callback through which a RalvoVio reports a move that leaves its extent.
 */
public interface MoveOutsideHandler<T> {
    
    /**
     * newX and newY are the requested target coordinates.
     */
    public void handleMoveOutside(T obj, double newX, double newY);
    
}

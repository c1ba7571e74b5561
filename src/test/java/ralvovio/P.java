package ralvovio;

import math.Vector2d;

/**
 * Objekt mapy pro testy (to, co dodava volajici knihovny).
 */
public class P implements RalvoVioObject {

    private final Vector2d pos;

    public P(double x, double y) {
        pos = new Vector2d(x, y);
    }

    @Override
    public Vector2d getPos() {
        return pos;
    }

    @Override
    public String getShortDescription() {
        return "P" + pos;
    }
}

/*
 * A callback that draws itself through the Drawer passed to it.
 */
package util;

public interface DrawerTask {
    public void draw(Drawer g);
}

/*
 * Draws shapes given in world coordinates on a Graphics2D: every point is multiplied by scale,
 * rounded to whole pixels and shifted by w2 and h2. Arrows, planes, V heads and rectangles are all
 * built from drawLine, so they share that conversion. Colours form a stack above the graphics'
 * starting colour, so each pushColor should be matched by one removeColor.
 */
package util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayDeque;
import java.util.Deque;

import math.MathUtil;
import math.Vector2d;

public class Drawer {
    public static final double DEG2RAD = Math.PI / 180;
    public static final double RAD2DEG = 180 / Math.PI;
    
    final Graphics2D g;
    final double scale;
    final int w2;
    final int h2;
    /**
     * LIFO order: removeColor takes the last pushed colour and restores the one before it; the
     * colour captured in the constructor is at the bottom.
     */
    private final Deque<Color> colorQueue = new ArrayDeque<>();

    
    /**
     * Sets the colour at once and puts it on top; offerFirst on an ArrayDeque returns true for any
     * non-null colour.
     */
    public boolean pushColor(Color newColor) {
        g.setColor(newColor);
        return colorQueue.offerFirst(newColor);
    }

    /**
     * Pops the top colour and sets the graphics back to the one below it.
     */
    public Color removeColor() {
        Color removed = colorQueue.remove();
        g.setColor(colorQueue.peek());
        return removed;
    }

    public Color peekColor() {
        return colorQueue.peek();
    }
    
    public Drawer(Graphics2D g, double scale, int w2, int h2) {
        this.g = g;
        colorQueue.add(g.getColor());
        this.scale = scale;
        this.w2 = w2;
        this.h2 = h2;
    }

    /**
     * This overload takes r in world units and scales it; the int overload takes r already in
     * pixels.
     */
    public void drawCircle(double x, double y, double r) {
        int ir = (int) Math.round(r * scale);
        drawCircle(x, y, ir);
    }
    
     public void drawCircle(double x, double y, int r) {
        // E.g. scale 2 and w2 100 turn x 3.4 into round(6.8) + 100 = 107; the oval's square box is
        // centred there with side 2r.
        int ix = (int) Math.round(x * scale) + w2;
        int iy = (int) Math.round(y * scale) + h2;
        g.drawOval(ix - r, iy - r, r * 2, r * 2);
    }

    public void drawArc(double x, double y, double r, double a1, double ae) {
        int ir = (int) Math.round(r * scale);
        drawArc(x, y, ir, a1, ae);
    }
    
    public void drawArc(double x, double y, int r, double a1, double ae) {
        int ix = (int) Math.round(x * scale) + w2;
        int iy = (int) Math.round(y * scale) + h2;
        int ia1 = rad2Deg(a1);
        int iae = rad2Deg(ae);
        // Both angles are negated for the y-down screen, as in drawLineAng, in whole degrees.
        g.drawArc(ix - r, iy - r, r * 2, r * 2, -ia1, -iae);
    }
    public void drawLine(double x1, double y1, double x2, double y2) {
        int ix1 = (int) Math.round(x1 * scale) + w2;
        int iy1 = (int) Math.round(y1 * scale) + h2;
        int ix2 = (int) Math.round(x2 * scale) + w2;
        int iy2 = (int) Math.round(y2 * scale) + h2;
        g.drawLine(ix1, iy1, ix2, iy2);
    }
    public void drawLineAng(double x, double y, double angle, double length) {
        double x2 = Math.cos(angle) * length + x;
        double y2 = Math.sin(angle) * length + y;
        drawLine(x, y, x2, y2);
    }

    public void drawArrowAng(double x, double y, double angle, double length) {
        double x2 = Math.cos(angle) * length + x;
        double y2 = Math.sin(angle) * length + y;
        drawArrow(x, y, x2, y2);
    }
    
    /**
     * The head's tip is at (x2,y2) and it reaches back a fifth of the line: from (0,0) to (10,0)
     * dx becomes 2, so the V spans back to x 8.
     */
    public void drawArrow(double x1, double y1, double x2, double y2) {
        drawLine(x1, y1, x2, y2);
        double dx = x2 - x1;
        double dy = y2 - y1;
        dx *= 0.2;
        dy *= 0.2;
        drawV(x2 - dx, y2 - dy, x2, y2, MathUtil.length(dx, dy));
    }

    public void drawPlane(Vector2d point, Vector2d normal) {
        // (normal.y, -normal.x) is perpendicular to normal, so the long line lies across it
        // through point, and the short arrow, 10 times normal, marks the normal's side.
        Vector2d v = new Vector2d(normal.y, -normal.x);
        v.multLocal(100);
        final Vector2d p1 = point.add(v);
        v.multLocal(-1.0);
        final Vector2d p2 = point.add(v);
        drawLine(p1.x, p1.y, p2.x, p2.y);

        double siz = 10;
        drawArrow(point.x, point.y, point.x + normal.x * siz, point.y + normal.y * siz);
    }

    public void drawV(double x1, double y1, double x2, double y2, double w) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        Vector2d v = new Vector2d(dy, -dx);
        v.normlizeLocal();
        v.multLocal(w);
        drawLine(x2, y2, v.x + x1, v.y + y1);
        drawLine(x2, y2, -v.x + x1, -v.y + y1);
    }

    private int rad2Deg(double a1) {
        // Java's % keeps the sign: 7 rad gives 401 then 41 degrees, while -1 rad stays -57.
        return (int) Math.round(a1 * RAD2DEG) % 360;
    }

    public void drawRect(double minX, double minY, double maxX, double maxY) {
        drawLine(minX, minY, maxX, minY);
        drawLine(minX, maxY, maxX, maxY);
        drawLine(minX, minY, minX, maxY);
        drawLine(maxX, minY, maxX, maxY);
    }

    public void drawTask(DrawerTask t) {
        t.draw(this);
    }
    
}

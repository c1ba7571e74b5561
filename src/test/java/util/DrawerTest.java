/*
 * Checks that Drawer maps world coordinates to pixels by scaling by 2 and offsetting by (10,20) on
 * a white 200x200 image. Each primitive must darken its expected pixels and leave the nearby ones
 * white. A second test covers the colour stack.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

import math.Vector2d;

public class DrawerTest {

    private final BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    private Drawer d;

    @Before
    public void setUp() {
        Graphics2D g = img.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 200, 200);
        g.setColor(Color.black);
        // obrazovkova souradnice = round(v * 2) + (10, 20)
        d = new Drawer(g, 2, 10, 20);
    }

    /**
     * Any non-white pixel counts as drawn; the alpha byte is ignored.
     */
    private boolean dark(int x, int y) {
        return (img.getRGB(x, y) & 0xffffff) != 0xffffff;
    }

    @Test
    public void pixelsLandAtScaledAndOffsetPositions() {
        // The end x 5.2 scales to 10.4, which rounds to 10, so the line stops at pixel 20.
        d.drawLine(0, 0, 5.2, 0);
        assertTrue(dark(10, 20) && dark(20, 20));
        assertTrue(!dark(21, 20) && !dark(9, 20));

        // The start (0,10) maps to (10,40). Angle PI/2 with length 5 reaches (0,15), which is
        // pixel (10,50).
        d.drawLineAng(0, 10, Math.PI / 2, 5);
        assertTrue(dark(10, 40) && dark(10, 50) && !dark(10, 51));

        // The expected pixels put the integer radius 3 at 3 pixels from the centre (110,120), and
        // the radius 1.5 at 3 pixels from (170,120).
        d.drawCircle(50, 50, 3);
        assertTrue(dark(113, 120) && dark(107, 120) && dark(110, 117) && !dark(110, 120));
        d.drawCircle(80, 50, 1.5);
        assertTrue(dark(173, 120) && !dark(170, 120));

        // uhel PI/2 miri dolu jako u drawLineAng
        d.drawArc(50, 10, 6, 0, Math.PI / 2);
        // The arc from 0 to PI/2 about (110,40) covers the right point and the lower point only.
        assertTrue(dark(116, 40) && dark(110, 46) && !dark(104, 40) && !dark(110, 34));
        d.drawArc(50, 40, 3.0, 0, Math.PI / 2);
        assertTrue(dark(116, 100) && dark(110, 106) && !dark(104, 100));

        // The corners map to (50,140) and (70,160). Only the outline is drawn, so the centre
        // (60,150) stays white.
        d.drawRect(20, 60, 30, 70);
        assertTrue(dark(50, 140) && dark(70, 160) && dark(60, 140) && dark(50, 150) && !dark(60, 150));

        d.drawArrow(0, 80, 10, 80);
        // The shaft runs from (10,180) to (30,180), and the head strokes reach back to (26,176)
        // and (26,184).
        assertTrue(dark(10, 180) && dark(30, 180) && dark(26, 176) && dark(26, 184));
        d.drawArrowAng(40, 80, Math.PI / 2, 5);
        assertTrue(dark(90, 180) && dark(90, 190));

        d.drawV(60, 10, 60, 20, 2);
        // The tip of the V is at (130,60). The arms open to 4 pixels on each side at the first
        // point's row, and (130,50) between them stays white.
        assertTrue(dark(130, 60) && dark(126, 40) && dark(134, 40) && !dark(130, 50));

        d.drawPlane(new Vector2d(85, 5), new Vector2d(0, 1));
        // The point (85,5) maps to (180,30). The line crosses the full width, and a mark reaches
        // (180,50) on the side of the normal.
        assertTrue(dark(0, 30) && dark(199, 30) && dark(180, 50) && !dark(185, 25));

        // drawTask runs the callback with this drawer, so the line appears at (70,20)..(70,24).
        d.drawTask(dr -> dr.drawLine(30, 0, 30, 2));
        assertTrue(dark(70, 20) && dark(70, 24));
    }

    @Test
    public void pushedColorIsUsedForDrawing() {
        // pushColor and removeColor work as a stack. Removing returns the pushed colour and
        // restores the earlier one, and even a zero-length line sets its pixel.
        Color before = d.peekColor();
        d.pushColor(Color.red);
        d.drawLine(0, 0, 0, 0);
        assertEquals(Color.red.getRGB(), img.getRGB(10, 20));
        assertEquals(Color.red, d.removeColor());
        assertEquals(before, d.peekColor());
        d.drawLine(1, 0, 1, 0);
        assertEquals(before.getRGB(), img.getRGB(12, 20));
    }
}

/*
 * Tests painters by drawing into a transparent ARGB image and measuring which pixels changed.
 * paintedArea gives the bounding box of the matching pixels, and the tests compare it with each
 * painter's reported bounds.
 */
package app.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.function.IntPredicate;

import org.junit.jupiter.api.Test;

import app.geom.Point;

class PaintersTest {
    static Rectangle paintedArea(BufferedImage image) {
        // A new ARGB image starts with every pixel at 0, so any other value counts as painted.
        return paintedArea(image, rgb -> rgb != 0);
    }

    static Rectangle paintedArea(BufferedImage image, IntPredicate painted) {
        // Width -1 marks that no pixel has matched yet; if none ever does, this empty rectangle is
        // returned.
        Rectangle area = new Rectangle(0, 0, -1, -1);
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if (painted.test(image.getRGB(x, y)))
                    area = area.width < 0 ? new Rectangle(x, y, 1, 1) : area.union(new Rectangle(x, y, 1, 1));
        return area;
    }

    @Test
    void mouseHighlightPaintsCrossesWithinItsBoundsAwayFromTheOrigin() {
        HighlightOwner owner = new HighlightOwner(new Point(50, 50));
        owner.addHighlight(new HighlightItem() {
            public Point transform(double x, double y) {
                return new Point(x + 100, y + 100);
            }

            public double getWidth() {
                return 40;
            }

            public double getHeight() {
                return 30;
            }
        });
        owner.setSize(600, 600);
        // The move event is dispatched before painting, so the paint sees the mouse at (250,250).
        owner.dispatchEvent(new MouseEvent(owner, MouseEvent.MOUSE_MOVED, 0, 0, 250, 250, 0, false));
        BufferedImage image = new BufferedImage(600, 600, BufferedImage.TYPE_INT_ARGB);
        owner.paint(image.createGraphics());

        Rectangle bounds = new MouseHighlight(owner, new Point(250, 250)).getBounds();
        assertTrue(image.getRGB(300, 300) != 0 && image.getRGB(335, 330) != 0);
        assertTrue(bounds.contains(paintedArea(image)), bounds.toString());
        // The bounds must not reach back to (0,0).
        assertFalse(bounds.contains(0, 0), bounds.toString());
    }

    private static Item block(int dx, int width, int height) {
        // Each block fills a rectangle at the anchor it is given, shifted right by dx.
        return (group, anchor) -> new Paintable() {
            public void paint(Graphics2D g) {
                g.fill(getBounds());
            }

            public Rectangle getBounds() {
                return new Rectangle((int) anchor.x + dx, (int) anchor.y, width, height);
            }
        };
    }

    @Test
    void itemGroupPaintsItsShownItemsAtTheShiftedLocation() {
        ItemGroup group = new ItemGroup(List.of(block(0, 10, 10), block(20, 5, 30)), new Point(30, 40), 5, 6, Color.RED);
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        group.getPainter().paint(image.createGraphics());
        // Anchor (30,40) plus shifts 5 and 6 gives (35,46). The blocks span x 35 to 45 and 55 to
        // 60, with heights 10 and 30, so their union is 25 by 30.
        assertEquals(new Rectangle(35, 46, 25, 30), paintedArea(image));
        assertEquals(Color.RED.getRGB(), image.getRGB(36, 47));
        assertEquals(new Rectangle(35, 46, 25, 30), group.getPainter().getBounds());

        group.setShowingItems(false);
        // With its items hidden, the painter reports empty bounds.
        assertTrue(group.getPainter().getBounds().isEmpty());
    }
}

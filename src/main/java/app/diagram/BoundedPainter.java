/*
 * Drawable that paints a LabelStyle and reports that label's bounds; its background paint does
 * nothing.
 */
package app.diagram;

import java.awt.Graphics2D;
import java.awt.Rectangle;

final class BoundedPainter implements Drawable {
    private final LabelStyle label;
    private final Rectangle bounds;

    BoundedPainter(LabelStyle label) {
        this.label = label;
        bounds = new Rectangle();
    }

    public void paintBackground(Graphics2D graphics2d) {}

    public void paint(Graphics2D graphics2d) {
        // Forces the label visible for this one paint, then puts back whatever visibility flag it
        // had before.
        boolean wasVisible = label.isVisible();
        label.setVisible(true);
        label.paint(graphics2d);
        label.setVisible(wasVisible);
    }

    public Rectangle getBounds() {
        // The same Rectangle is reused and returned on every call, so a caller holding it sees it
        // overwritten by the next call. Width and height of -1 mark it as empty in AWT terms
        // before addBounds receives it.
        bounds.width = -1;
        bounds.height = -1;
        label.addBounds(bounds);
        return bounds;
    }
}

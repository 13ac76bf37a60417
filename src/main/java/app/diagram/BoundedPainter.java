package app.diagram;

import java.awt.Graphics2D;
import java.awt.Rectangle;

final class BoundedPainter implements Drawable {
    private final LabelStyle handler;
    private final Rectangle bounds;

    BoundedPainter(LabelStyle labelhandler) {
        handler = labelhandler;
        bounds = new Rectangle();
    }

    public void paintBackground(Graphics2D graphics2d) {}

    /**
     * Forces visibility only for this call and then restores the earlier flag. If paint throws,
     * the label stays visible.
     */
    public void paint(Graphics2D graphics2d) {
        boolean flag = handler.isVisible();
        handler.setVisible(true);
        handler.paint(graphics2d);
        handler.setVisible(flag);
    }

    public Rectangle getBounds() {
        // A size of -1 marks the rectangle empty before addBounds. The same instance is returned
        // and overwritten on every call.
        bounds.width = -1;
        bounds.height = -1;
        handler.addBounds(bounds);
        return bounds;
    }
}

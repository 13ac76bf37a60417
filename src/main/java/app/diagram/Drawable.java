package app.diagram;

import java.awt.Graphics2D;

/**
 * A part painted within its bounds, with a background painted first.
 */
interface Drawable extends Overlay {
    void paintBackground(Graphics2D graphics2d);
}

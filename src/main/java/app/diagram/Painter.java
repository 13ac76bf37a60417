package app.diagram;

import java.awt.Graphics2D;

/**
 * Paints a node view. A painter may wrap the painter it decorates.
 */
abstract class Painter
{
    final Painter next;

    Painter(Painter next)
    {
        this.next = next;
    }

    abstract void paint(Graphics2D g2d, Flags flags);
}

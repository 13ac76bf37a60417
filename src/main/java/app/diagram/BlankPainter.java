/*
 * A Painter whose paint draws nothing, passing its wrapped painter up.
 */
package app.diagram;

import java.awt.Graphics2D;

final class BlankPainter extends Painter
{
    BlankPainter(Painter painter)
    {
        super(painter);
    }

    public void paint(Graphics2D g2d, Flags flags)
    {
    }
}

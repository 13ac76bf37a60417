/*
 * Paints small crosses around each item in the owner's highlight list and reports a rectangle
 * enclosing them. For each item the mouse position, taken relative to the owner's origin, is
 * mapped through the item's transform to a center, and a (2*radius+1) by (2*radius+1) grid of
 * crosses is drawn around it, spaced by half the item's size plus padding.
 */
package app.diagram;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

import app.geom.Point;

class MouseHighlight implements Overlay
{
  private final Point mouseCoordinates;

  /**
   * Grid reach on each side of the center, so the constructor's 1 gives a 3 by 3 grid; arm is each
   * cross's half-length.
   */
  private int radius;

  private int arm;

  private float strokeWidth;

  private final HighlightOwner owner;

  private static final double PAD_X = 15d;
  private static final double PAD_Y = 15d;

  MouseHighlight(final HighlightOwner owner, final Point mouseCoordinates)
  {
    this.owner = owner;
    this.mouseCoordinates = mouseCoordinates;
    radius = 1;
    arm = 3;
    strokeWidth = 2f;
  }


  public void paint(final Graphics2D gfx)
  {
    // Saved so the wider stroke does not carry over to later painting on this Graphics2D.
    final Stroke oldStroke = gfx.getStroke();
    gfx.setStroke(new BasicStroke(strokeWidth));
    for (int i = 0; i < HighlightOwner.getHighlights(owner).size(); i++)
    {
      final HighlightItem shape = (HighlightItem) HighlightOwner.getHighlights(owner).get(i);
      Point p = shape.transform(mouseCoordinates.x - HighlightOwner.getOrigin(owner).x,
                                mouseCoordinates.y - HighlightOwner.getOrigin(owner).y);
      final double midX = p.getX();
      final double midY = p.getY();
      // Example: item width 40 gives stepX 35, so with radius 1 crosses sit 35 to the left of, at,
      // and 35 to the right of the center.
      final double stepX = shape.getWidth() / 2d + PAD_X;
      final double stepY = shape.getHeight() / 2d + PAD_Y;

      for (int x = -radius; x <= radius; x++)
      {
        final int xPos = (int) (midX + x * stepX);
        for (int y = -radius; y <= radius; y++)
        {
          final int yPos = (int) (midY + y * stepY);
          gfx.drawLine(xPos, yPos - arm, xPos, yPos + arm);
          gfx.drawLine(xPos - arm, yPos, xPos + arm, yPos);
        }
      }
    }
    gfx.setStroke(oldStroke);
  }

  public Rectangle getBounds()
  {
    // A negative width marks that no item has been seen yet; the first cross box replaces it,
    // later ones are unioned in, and with no highlights this empty rectangle is returned.
    Rectangle r = new Rectangle(0, 0, -1, -1);
    for (int i = 0; i < HighlightOwner.getHighlights(owner).size(); i++)
    {
      final HighlightItem shape = (HighlightItem) HighlightOwner.getHighlights(owner).get(i);
      final Point p = shape.transform(mouseCoordinates.x - HighlightOwner.getOrigin(owner).x,
                                      mouseCoordinates.y - HighlightOwner.getOrigin(owner).y);
      final int xMin = (int) (p.getX() - radius * shape.getWidth() / 2d - PAD_X);
      final int yMin = (int) (p.getY() - radius * shape.getHeight() / 2d - PAD_Y);
      final int xGap = (int) ((radius + 1) * shape.getWidth() + 2 * arm);
      final int yGap = (int) ((radius + 1) * shape.getHeight() + 2 * arm);

      final Rectangle cross = new Rectangle(xMin - arm, yMin - arm, xGap, yGap);
      cross.grow(arm, arm);

      if (r.getWidth() < 0)
      {
        r = cross;
      }
      else
      {
        r = r.union(cross);
      }
    }
    return r;
  }

}

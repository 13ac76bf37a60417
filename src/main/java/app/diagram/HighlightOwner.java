package app.diagram;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import app.geom.Point;

/**
 * A layer that marks the mouse position with crosses around each of its highlight items. The
 * mouse point is taken relative to the origin before an item transforms it.
 */
class HighlightOwner extends JComponent
{
  private final List highlights = new ArrayList();
  private final Point origin;
  private MouseHighlight highlight;

  HighlightOwner(final Point origin)
  {
    this.origin = origin;
    addMouseMotionListener(new MouseMotionAdapter()
    {
      public void mouseMoved(final MouseEvent e)
      {
        moveTo(new Point(e.getX(), e.getY()));
      }
    });
  }

  void addHighlight(final HighlightItem item)
  {
    highlights.add(item);
  }

  void moveTo(final Point mouse)
  {
    if (highlight != null)
    {
      repaint(highlight.getBounds());
    }
    highlight = new MouseHighlight(this, mouse);
    repaint(highlight.getBounds());
  }

  protected void paintComponent(final Graphics g)
  {
    if (highlight != null)
    {
      highlight.paint((Graphics2D) g);
    }
  }

  static List getHighlights(final HighlightOwner owner)
  {
    return owner.highlights;
  }

  static Point getOrigin(final HighlightOwner owner)
  {
    return owner.origin;
  }
}

package app.diagram;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A part that is painted on top of other visual content.
 */
public interface Overlay
{
   /**
    * Paints this part.
    */
   void paint(Graphics2D gfx);

   /**
    * Returns the bounds of this part.
    */
   Rectangle getBounds();
}

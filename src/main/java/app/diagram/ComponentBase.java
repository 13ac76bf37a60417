package app.diagram;

import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComponent;

import app.geom.Segment2D;

/**
 * Base of the label configurations that draw a label through a Swing component. The component
 * sits inside the label's box, inset by the label's margin and the room taken by its icon.
 */
public abstract class ComponentBase
{
   /**
    * Returns the component configured and sized for the given label.
    */
   protected abstract JComponent createComponent(LabelStyle style);

   /**
    * Fills the buffer with the left, top, right and bottom insets of the component inside the
    * label's box and returns it. An icon aligned top (2), left (8) or right (16) adds its size
    * and gap to that side.
    */
   static double[] measure(final LabelStyle style, final double[] buffer)
   {
     final StyledLabel l = style instanceof StyledLabel ? (StyledLabel) style : null;
     final Insets margin = l != null && l.getMargin() != null ? l.getMargin() : LabelStyle.DEFAULT_INSETS;
     buffer[0] = margin.left;
     buffer[1] = margin.top;
     buffer[2] = margin.right;
     buffer[3] = margin.bottom;
     final Icon icon = l != null ? l.getIcon() : null;
     if (icon != null)
     {
       switch (l.getIconAlignment())
       {
         case 2:
           buffer[1] += icon.getIconHeight() + l.getIconGap();
           break;
         case 8:
           buffer[0] += icon.getIconWidth() + l.getIconGap();
           break;
         case 16:
           buffer[2] += icon.getIconWidth() + l.getIconGap();
           break;
         default:
           break;
       }
     }
     return buffer;
   }

   /**
    * Applies the insets from {@link #measure} to the label's box: the first two entries become
    * the width and height left for the component.
    */
   void applyOffsets(final LabelStyle style, final double[] insets)
   {
     final Segment2D box = style.getBox();
     insets[0] = box.getWidth() - insets[0] - insets[2];
     insets[1] = box.getHeight() - insets[1] - insets[3];
   }

   /**
    * Paints the label's icon, if any, and then its component inside the label's box.
    */
   public void paint(final LabelStyle style, final Graphics2D gfx)
   {
     final double[] insets = measure(style, new double[4]);
     final Segment2D box = style.getBox();
     final double x = box.getX() + insets[0];
     final double y = box.getY() + insets[1];
     if (style instanceof StyledLabel && ((StyledLabel) style).getIcon() != null)
     {
       final StyledLabel l = (StyledLabel) style;
       final Icon icon = l.getIcon();
       final int alignment = l.getIconAlignment();
       final double iconX = alignment == 8 ? x - icon.getIconWidth() - l.getIconGap()
           : alignment == 16 ? box.getX() + box.getWidth() - insets[2] + l.getIconGap() : x;
       final double iconY = alignment == 2 ? y - icon.getIconHeight() - l.getIconGap() : y;
       icon.paintIcon(null, gfx, (int) iconX, (int) iconY);
     }
     final JComponent c = createComponent(style);
     final Graphics2D g = (Graphics2D) gfx.create();
     g.translate(x, y);
     c.paint(g);
     g.dispose();
   }
}

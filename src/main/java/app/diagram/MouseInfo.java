/*
 * Wraps a mouse event with a point given in diagram coordinates, passing the event's own fields
 * through.
 */
package app.diagram;

import java.awt.event.MouseEvent;

/**
 * A mouse event together with its point in diagram coordinates.
 */
public class MouseInfo
{
   /**
    * Each getter other than getX and getY reads this event on every call.
    */
   private final MouseEvent event;
   private final double x;
   private final double y;

   public MouseInfo(final MouseEvent event, final double x, final double y)
   {
     this.event = event;
     this.x = x;
     this.y = y;
   }

   public double getX()
   {
     return x;
   }

   public double getY()
   {
     return y;
   }

   public int getId()
   {
     return event.getID();
   }

   public Object getSource()
   {
     return event.getSource();
   }

   public long getWhen()
   {
     return event.getWhen();
   }

   public int getModifiers()
   {
     // Returns the extended modifiers of getModifiersEx, whose bits are the down masks such as
     // BUTTON1_DOWN_MASK.
     return event.getModifiersEx();
   }

   public int getClickCount()
   {
     return event.getClickCount();
   }

   public boolean isPopupTrigger()
   {
     return event.isPopupTrigger();
   }

   public int getButton()
   {
     return event.getButton();
   }
}

package app.diagram;

import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Element;

/**
 * A hyperlink event on a link in a label's text. It carries the label.
 */
public class LinkEvent extends HyperlinkEvent
{
   private final LabelStyle label;

   public LinkEvent(final Object source, final EventType type, final URL url, final String description, final Element element, final LabelStyle label)
   {
     super(source, type, url, description, element);
     this.label = label;
   }

   public LabelStyle getLabel()
   {
     return label;
   }
}

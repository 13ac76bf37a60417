package app.diagram;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Passes the editor pane's hyperlink events on to a listener as link events of the label, with
 * the source of the diagram's mouse event.
 */
final class ListenerScope implements HyperlinkListener
{
   private final HyperlinkListener listener;
   private final MouseInfo info;
   private final LabelStyle label;

   ListenerScope(final HtmlLabelRenderer renderer, final HyperlinkListener listener, final MouseInfo info, final LabelStyle label)
   {
     this.listener = listener;
     this.info = info;
     this.label = label;
   }

   public void hyperlinkUpdate(final HyperlinkEvent e)
   {
     listener.hyperlinkUpdate(new LinkEvent(info.getSource(), e.getEventType(), e.getURL(), e.getDescription(), e.getSourceElement(), label));
   }
}

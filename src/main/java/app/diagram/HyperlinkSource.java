package app.diagram;

import javax.swing.event.HyperlinkListener;

/**
 * A label configuration that turns mouse events on a label into hyperlink events.
 */
public interface HyperlinkSource
{
   void handleHyperlinkEvent(LabelStyle style, MouseInfo info, HyperlinkListener listener);
}

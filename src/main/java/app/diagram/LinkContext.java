package app.diagram;

import javax.swing.text.Element;

/**
 * A link in a label's text: its target and its element, both null for no link.
 */
final class LinkContext
{
   String href;
   Element element;
}

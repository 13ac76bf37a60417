/*
 * Lays out label text in a JLabel or a JEditorPane, chosen at construction, and turns mouse input
 * on the label into hyperlink events. createComponent reconfigures that component for a LabelStyle
 * and sizes it to its preferred size, enlarged from the shape, margins and icon of a StyledLabel.
 * In pane mode, mouse events are shifted into pane coordinates and dispatched to the pane, with
 * the caller's listener attached only during that dispatch. In label mode, its HTML document is
 * searched for the link under the mouse, and the last link found is kept on the component so moves
 * give EXITED and ENTERED events and clicks ACTIVATED.
 */
package app.diagram;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import app.geom.Box;

/**
 * Renders label text that may contain HTML markup.
 * 
 * <p>
 * Mouse events on links inside the text are forwarded as hyperlink events
 * to a given <code>HyperlinkListener</code>.
 * </p>
 * 
 */
public class HtmlLabelRenderer extends ComponentBase implements HyperlinkSource, LinkAware, ViewportTarget
{
   /**
    * Client property key under which the label component keeps its LinkContext, the link the mouse
    * was last over; because label mode uses the factory's label, this state is held on that one
    * component.
    */
   private static final String linkContextKey = "y.view.HtmlLabelConfiguration.LINK_CONTEXT";

   /**
    * Mode values: MODE_LABEL renders with the factory's JLabel, MODE_PANE with the given pane or,
    * when that is null, the factory's pane.
    */
   private static final byte MODE_LABEL = 0;
   private static final byte MODE_PANE = 1;

   /**
    * Size the pane is reset to before its preferred size is read, so that a size left by an
    * earlier configuration does not enter the measurement.
    */
   private static final Dimension MINIMUM_SIZE = new Dimension(1, 1);

   private final JEditorPane pane;
   private final byte mode;
   
   /**
    * Creates a new instance. This configuration will use a {@link javax.swing.JLabel} internally.
    */
   public HtmlLabelRenderer()
   {
     this(MODE_LABEL, null);
   }

   /**
    * Creates a new instance. This configuration will use a {@link javax.swing.JEditorPane} internally.
    * @param pane      the editor pane to use, or <code>null</code> for the shared one
    */
   public HtmlLabelRenderer(final JEditorPane pane)
   {
     this(MODE_PANE, pane);
   }

   /**
    * Creates a new instance using the specified mode.
    */
   private HtmlLabelRenderer(final byte mode, final JEditorPane pane)
   {
     this.mode = mode;
     this.pane = pane;
   }

   protected JComponent createComponent(final LabelStyle style)
   {
     final ViewFactory factory = ViewFactory.getInstance();
     if (MODE_PANE == mode)
     {
       final JEditorPane pane = this.pane != null ? this.pane : factory.pane;
       configurePane(pane, style);
       return pane;
     }
     else
     {
       final JLabel label = factory.label;
       configureLabel(label, style);
       return label;
     }
   }

   void configureLabel(final JLabel label, final LabelStyle style)
   {
     // Clearing the text first makes the next setText a real change even when the text is the
     // same, so the label rebuilds its rendering after the new font is set.
     label.setText("");
     label.setFont(style.font);
     label.setText(style.text);
     label.setBackground(style.background);
     label.setForeground(style.foreground);
     final Dimension size = label.getPreferredSize();
     if (style instanceof StyledLabel)
     {
       applyPadding((StyledLabel) style, size);
     }
     label.setSize(size.width, size.height);
   }

   void configurePane(final JEditorPane pane, final LabelStyle style)
   {
     final boolean isStyledLabel = style instanceof StyledLabel;

     pane.setEditable(false);
     pane.setText("");
     pane.setText(style.text);
     pane.setFont(style.font);
     pane.setBackground(style.background);
     pane.setForeground(style.foreground);
     pane.setBorder(null);
     pane.setOpaque(false);
     setPaneSize(pane, MINIMUM_SIZE);

     // Measured twice, first at the 1x1 size and again after the pane takes the padded first
     // result, because an HTML pane's preferred size depends on its current width; each result is
     // padded the same way.
     final Dimension size = pane.getPreferredSize();
     if (isStyledLabel)
     {
       applyPadding((StyledLabel) style, size);
     }

     setPaneSize(pane, size);
     final Dimension size2 = pane.getPreferredSize();
     if (isStyledLabel)
     {
       applyPadding((StyledLabel) style, size2);
     }

     setPaneBounds(pane, size2);
   }

   /**
    * Unlike setPaneSize, also places the pane at the origin; both also size the UI's root view so
    * the text view lays out at the given dimensions.
    */
   private static void setPaneBounds(final JEditorPane pane, final Dimension dimension)
   {
     pane.setBounds(0, 0, dimension.width, dimension.height);
     pane.getUI().getRootView(pane).setSize(dimension.width, dimension.height);
   }

   private static void setPaneSize(final JEditorPane pane, final Dimension dimension)
   {
     pane.setSize(dimension.width, dimension.height);
     pane.getUI().getRootView(pane).setSize(dimension.width, dimension.height);
   }

   /**
    * Raises size so that, together with margins and icon, the text area reaches the shape's size:
    * placement 1 adjusts width, 2 height, 3 both, and other values or a null shape change nothing.
    * Example: shape width 100, margins 4 and 4, a side icon 16 wide with gap 4 give extra width
    * 28, so a preferred width of 50 becomes 72 while 90 stays 90.
    */
   private static void applyPadding(final StyledLabel l, final Dimension size)
   {
     final Dimension extra = new Dimension();
     addInsets(l, extra);
     addIconSize(l, extra);
     switch(l.textPlacement)
     {
       case 1:
       {
         final Flags shape = l.getShape();
         if (shape != null)
         {
           size.width = clampMinimum(size.width, shape.getWidth() - extra.width);
         }
       }
       break;
       case 2:
       {
         final Flags shape = l.getShape();
         if (shape != null)
         {
           size.height = clampMinimum(size.height, shape.getHeight() - extra.height);
         }
       }
       break;
       case 3:
       {
         final Flags shape = l.getShape();
         if (shape != null)
         {
           size.width = clampMinimum(size.width, shape.getWidth() - extra.width);
           size.height = clampMinimum(size.height, shape.getHeight() - extra.height);
         }
       }
       break;
     }
   }

   private static void addInsets(final StyledLabel l, final Dimension size)
   {
     final Insets margin = l.getMargin();
     if (margin != null)
     {
       size.width += margin.left +  margin.right;
       size.height += margin.top + margin.bottom;
     }
     else
     {
       size.width += LabelStyle.DEFAULT_INSETS.left +  LabelStyle.DEFAULT_INSETS.right;
       size.height += LabelStyle.DEFAULT_INSETS.top + LabelStyle.DEFAULT_INSETS.bottom;
     }
   }

   private static void addIconSize(final StyledLabel l, final Dimension size)
   {
     // Icon alignment 2 adds icon height plus gap to the height, 8 and 16 add icon width plus gap
     // to the width, and other values add nothing; without an icon the gap is not counted.
     final Icon icon = l.getIcon();
     if (icon != null)
     {
       final byte iconGap = l.getIconGap();
       switch(l.getIconAlignment())
       {
         case 2:
           size.height += (icon.getIconHeight() + iconGap);
           break;
         case 8:
         case 16:
           size.width += (icon.getIconWidth() + iconGap);
           break;
         default:
           break;
       }
     }
   }

   /**
    * Floors the minimum before comparing, so value 50 with minimum 71.6 gives 71 and value 80
    * stays 80.
    */
   private static int clampMinimum(final int value, final double min)
   {
     return Math.max(value, (int) Math.floor(min));
   }

   public void handleHyperlinkEvent(final LabelStyle style, final MouseInfo info, final HyperlinkListener listener)
   {
     if (MODE_PANE == mode)
     {
       handleClick(style, info, listener);
     }
     else
     {
       updateHoverLink(style, info, listener);
     }
   }

   private void updateHoverLink(final LabelStyle style, final MouseInfo mouseInfo, final HyperlinkListener listener)
   {
     final JComponent c = createComponent(style);
     if (c instanceof JLabel)
     {
       //only if the text is html 
       final Object viewObject = c.getClientProperty("html"); 
       if (viewObject instanceof View)
       {
         // The LinkContext is created on first use and kept on the component across calls, which
         // is what lets a later move compare against the previous link.
         LinkContext lc = (LinkContext) c.getClientProperty(linkContextKey);
         if (lc == null)
         {
           lc = new LinkContext();
           c.putClientProperty(linkContextKey, lc);
         }

         final View label = (View) viewObject;
         final Document d = label.getDocument();
         if (d instanceof HTMLDocument)
         {
           final HTMLDocument hd =  (HTMLDocument) d;
           final LinkContext current = findLinkAt(label, hd, style, mouseInfo.getX(), mouseInfo.getY());
           switch (mouseInfo.getId())
           {
             case MouseEvent.MOUSE_CLICKED:
               // A click always overwrites the remembered link, with nulls when no link is hit,
               // and only a hit on a link with a listener present sends ACTIVATED.
               lc.href =  current.href;
               lc.element =  current.element;
               if (lc.element != null && listener != null)
               {
                 //a link was clicked
                 listener.hyperlinkUpdate(new LinkEvent(mouseInfo.getSource(), HyperlinkEvent.EventType.ACTIVATED, resolveUrl(hd.getBase(), lc.href), lc.href, lc.element, style));
               }
               break;
             case MouseEvent.MOUSE_MOVED:
               // Events fire only when both the element and the href differ from the remembered
               // ones, so moving between two elements with the same href, or from plain text onto
               // an anchor without href, sends nothing; otherwise EXITED goes out for the old link
               // before ENTERED for the new one.
               if (current.element != lc.element && (current.href == null ? null != lc.href : !current.href.equals(lc.href)))
               {
                 if (lc.href != null && listener != null)
                 {
                   listener.hyperlinkUpdate(new LinkEvent(mouseInfo.getSource(), HyperlinkEvent.EventType.EXITED, resolveUrl(hd.getBase(), lc.href), lc.href, lc.element, style));
                 }

                 lc.href = current.href;
                 lc.element = current.element;

                 if (lc.href != null && listener != null)
                 {
                   listener.hyperlinkUpdate(new LinkEvent(mouseInfo.getSource(), HyperlinkEvent.EventType.ENTERED, resolveUrl(hd.getBase(), lc.href), lc.href, lc.element, style));
                 }
               }
               break;
           }
         }
       }
     }
   }

   /**
    * Resolves href against the document base and returns null when the URL is malformed. For a
    * file URL from a fragment-only href such as "#part", if the resolved path does not start with
    * the base path, the base path plus the fragment is resolved again against the base.
    */
   private URL resolveUrl(final URL base, final String href)
   {
     URL resolved;
     try
     {
       resolved = new URL(base, href);
       if (href != null && "file".equals(resolved.getProtocol()) && href.startsWith("#"))
       {
         //if the resolved file does not start with the base file,
         //append the "#name" reference to the base file
         final String baseS = base.getFile();
         final String resolvedS = resolved.getFile();
         if (baseS != null && resolvedS != null && !resolvedS.startsWith(baseS))
         {
           final StringBuffer b = new StringBuffer();
           b.append(baseS);
           b.append(href);
           resolved = new URL(base, b.toString());
         }
       }
     }
     catch (MalformedURLException badURL)
     {
       resolved = null;
     }
     return resolved;
   }

   private LinkContext findLinkAt(final View label, final HTMLDocument d, final LabelStyle style, final double mouseX, final double mouseY)
   {
     final LinkContext res = new LinkContext();

     final Rectangle2D linkBounds = getLinkBounds(style);
     final int end = d.getEndPosition().getOffset();
     // Walks character elements from offset 0, each starting where the previous one ended; the
     // first anchor whose text range maps to a shape containing the mouse wins, an empty context
     // with null href and element is returned when none does, and ranges that throw
     // BadLocationException are skipped.
     for (Element current = d.getCharacterElement(0); current != null;)
     {
       final AttributeSet attr = current.getAttributes();
       final Object a = attr.getAttribute(HTML.Tag.A);
       if (a instanceof AttributeSet)
       {
         //looks like a html link
         try
         {
           if (label.modelToView(current.getStartOffset(), Position.Bias.Forward, current.getEndOffset(), Position.Bias.Backward, linkBounds).contains(mouseX, mouseY))
           {
             res.href = (String) ((AttributeSet) a).getAttribute(HTML.Attribute.HREF);
             res.element = current;
             break;
           }
         }
         catch (BadLocationException ignored)
         {
         }
       }

       final int start = current.getEndOffset();
       // The walk stops once the next offset reaches the end of the document.
       current = start >= end ? null : d.getCharacterElement(start);
     }
     return res;
   }

   /**
    * x and y are the box origin moved by the first two entries from measure; those entries then go
    * through applyOffsets and become the rectangle's width and height.
    */
   private Rectangle2D getLinkBounds(final LabelStyle style)
   {
     final ViewFactory factory = ViewFactory.getInstance();
     final double[] innerBounds = measure(style, factory.context);
     final Box box = style.getBox();
     final double x = box.getX() + innerBounds[0];
     final double y = box.getY() + innerBounds[1];
     applyOffsets(style, innerBounds);
     return new Rectangle2D.Double(x, y, innerBounds[0], innerBounds[1]);
   }

   /**
    * Converts the mouse position to pane coordinates by subtracting the box origin and the inner
    * offset from measure, rounding to the nearest pixel: mouse x 120.6, box x 100 and inner offset
    * 10 give 11.
    */
   private void handleClick(final LabelStyle style, final MouseInfo mouseInfo, final HyperlinkListener listener)
   {
     final ViewFactory factory = ViewFactory.getInstance();
     final JComponent comp = createComponent(style);

     //dispatch mouse event to the component
     if (comp instanceof JEditorPane)
     {
       final double[] innerBounds = measure(style, factory.context);
       final Box box = style.getBox();

       final int mouseX = (int) Math.rint(mouseInfo.getX() - box.getX() - innerBounds[0]);
       final int mouseY = (int) Math.rint(mouseInfo.getY() - box.getY() - innerBounds[1]);
       if (MouseEvent.MOUSE_PRESSED == mouseInfo.getId())
       {
         //move the mouse to the press location first
         MouseEvent evt = createMouseEvent(comp, mouseX, mouseY, mouseInfo, MouseEvent.MOUSE_MOVED);
         dispatchMouseEvent(evt, comp);
       }
      
       // The caller's listener is wrapped with this renderer, the mouse info and the style, added
       // just before dispatch and removed in finally, so the pane keeps no listener from this call
       // even if dispatch throws; a null listener adds nothing.
       final HyperlinkListener myListener = listener == null ? null : new ListenerScope(this, listener, mouseInfo, style);
       try
       {
         addListener(myListener, (JEditorPane) comp);
         if (MouseEvent.MOUSE_MOVED == mouseInfo.getId() || MouseEvent.MOUSE_DRAGGED == mouseInfo.getId())
         {
           final MouseEvent evt = createMouseEvent(comp, mouseX, mouseY, mouseInfo);
           dispatchMouseEvent(evt, comp);
         }
         else
         {
           final MouseEvent evt = createMouseEvent(comp, mouseX, mouseY, mouseInfo);
           dispatchMouseEvent(evt, comp);
         }
       }
       finally
       {
         removeListener(myListener, (JEditorPane) comp);
       }
     }
   }

   private void addListener(final HyperlinkListener listener, final JEditorPane pane)
   {
     if (listener != null)
     {
       pane.addHyperlinkListener(listener);
     }
   }

   private void removeListener(final HyperlinkListener listener, final JEditorPane pane)
   {
     if (listener != null)
     {
       pane.removeHyperlinkListener(listener);
     }
   }

   private MouseEvent createMouseEvent(final JComponent src, final int x, final int y, final MouseInfo info)
   {
     return createMouseEvent(src, x, y, info, info.getId());
   }

   private MouseEvent createMouseEvent(final JComponent src, final int x, final int y, final MouseInfo info, final int id)
   {
     return new MouseEvent(src,
         id,
         info.getWhen(),
         info.getModifiers(),
         x,
         y,
         info.getClickCount(),
         info.isPopupTrigger(),
         info.getButton());
   }

   private static void dispatchMouseEvent(final MouseEvent evt, final JComponent comp)
   {
     comp.dispatchEvent(evt);
   }
 }

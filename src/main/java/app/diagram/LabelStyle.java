/*
 * Keeps a label's text, font, colours and visibility, and measures the text in getSize. Subclasses
 * give the box and the context to refresh. Each setter that changes the text or the model
 * parameter calls repaint, which refreshes that context when there is one. paint and addBounds
 * both work from the box.
 */
package app.diagram;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicHTML;

import app.geom.RectangleUtil;
import app.geom.Segment2D;
import app.geom.Size;

/**
 * A label's text, style and visibility. Its box comes from its label model, which places the
 * label's size as its model parameter says.
 */
public abstract class LabelStyle {
    public static final Insets DEFAULT_INSETS = new Insets(2, 2, 2, 2);
    /**
     * A null transform means identity, with antialiasing and fractional metrics on, so sizes do
     * not depend on any screen's Graphics.
     */
    private static final FontRenderContext FONT_CONTEXT = new FontRenderContext(null, true, true);

    public Font font = new Font("Dialog", Font.PLAIN, 12);
    public String text;
    public Color background;
    public Color foreground = Color.BLACK;
    private boolean visible = true;
    Object modelParameter;

    LabelStyle(String text) {
        this.text = text;
    }

    public abstract Segment2D getBox();

    abstract ActionContext getContext();

    /**
     * The text's size, HTML as a JLabel lays it out in the font, plus the insets and icon room that
     * ComponentBase.measure gives.
     */
    Size getSize() {
        // Indices 0 and 2 of the filled array widen the size, 1 and 3 heighten it.
        double[] insets = ComponentBase.measure(this, new double[4]);
        // Null text is measured as an empty string, so the size is then just the insets.
        Rectangle2D bounds = font.getStringBounds(text == null ? "" : text, FONT_CONTEXT);
        // Plain string bounds would count the HTML tags, so the JLabel's preferred size replaces
        // them; a 40 by 15 preferred size with 2 on every side gives 44 by 19.
        if (BasicHTML.isHTMLString(text)) {
            JLabel label = new JLabel();
            label.setFont(font);
            label.setText(text);
            Dimension preferred = label.getPreferredSize();
            bounds.setRect(0, 0, preferred.width, preferred.height);
        }
        return new Size(bounds.getWidth() + insets[0] + insets[2], bounds.getHeight() + insets[1] + insets[3]);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void paint(Graphics2D g) {
        if (!visible || text == null) {
            return;
        }
        Segment2D box = getBox();
        if (background != null) {
            g.setColor(background);
            g.fill(new Rectangle2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight()));
        }
        g.setColor(foreground);
        g.setFont(font);
        // drawString takes the baseline, so the ascent is added below the top inset; the fixed
        // DEFAULT_INSETS are used here.
        g.drawString(text, (float) box.getX() + DEFAULT_INSETS.left, (float) box.getY() + DEFAULT_INSETS.top + g.getFontMetrics().getAscent());
    }

    /**
     * Unites the label's box into bounds. A bounds with a negative size counts as empty.
     */
    public void addBounds(Rectangle bounds) {
        Segment2D box = getBox();
        // Floor of the origin and ceiling of the far edge make the integer rectangle cover the
        // box: x 1.5 and width 2 give x 1 and width ceil(3.5) - 1 = 3.
        int x = (int) Math.floor(box.getX());
        int y = (int) Math.floor(box.getY());
        Rectangle own = new Rectangle(x, y, (int) Math.ceil(box.getX() + box.getWidth()) - x, (int) Math.ceil(box.getY() + box.getHeight()) - y);
        RectangleUtil.union(bounds, own, bounds);
    }

    public void setText(String text) {
        this.text = text;
        repaint();
    }

    public void repaint() {
        // With no context, a repaint does nothing.
        ActionContext context = getContext();
        if (context != null) {
            context.refresh();
        }
    }

    public Object getModelParameter() {
        return modelParameter;
    }

    public void setModelParameter(Object parameter) {
        modelParameter = parameter;
        repaint();
    }
}

/*
 * Node view that adds labels and two flags to SimpleNodeLayout and serves as its own ShapeLock and
 * DirtyShape, so getLock returns this. ActionContext.createNode sets node and context; each label
 * from addLabel points back through shape, and paint draws the box outline, then every label.
 */
package app.diagram;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import app.diagram.hierarchy.DirtyShape;
import app.diagram.hierarchy.ShapeLock;
import app.graph.NodeRef;
import app.layout.SimpleNodeLayout;

/**
 * The view of a node: its box, its labels, its lock and its dirty state.
 */
public class Flags extends SimpleNodeLayout implements ShapeLock, DirtyShape {
    /**
     * Stays false, so the code that reads it runs straight through.
     */
    public static boolean flowFlag;

    /**
     * Plain flags; this class only stores and returns them.
     */
    private boolean locked;
    private boolean dirty;
    final List labels = new ArrayList();
    NodeRef node;
    ActionContext context;

    public double getCenterX() {
        // Left edge plus half the width: x 10 and width 30 give 25.
        return getX() + getWidth() / 2;
    }

    public double getCenterY() {
        return getY() + getHeight() / 2;
    }

    /**
     * A new rectangle on each call, so changing it does not move the node; use setBounds.
     */
    public Rectangle2D.Double getBounds() {
        return new Rectangle2D.Double(getX(), getY(), getWidth(), getHeight());
    }

    public void setBounds(Rectangle2D bounds) {
        // The rectangle's x and y are taken as the top-left corner, not the center.
        setLocation(bounds.getX(), bounds.getY());
        setSize(bounds.getWidth(), bounds.getHeight());
    }

    public StyledLabel addLabel(String text) {
        StyledLabel label = new StyledLabel(text);
        label.shape = this;
        labels.add(label);
        return label;
    }

    public int labelCount() {
        return labels.size();
    }

    public StyledLabel getLabel(int index) {
        return (StyledLabel) labels.get(index);
    }

    public ShapeLock getLock() {
        return this;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    void paint(Graphics2D g) {
        g.setColor(Color.BLACK);
        g.draw(getBounds());
        for (int i = 0; i < labelCount(); i++) {
            getLabel(i).paint(g);
        }
    }
}

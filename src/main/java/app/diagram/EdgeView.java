/*
 * Holds an edge's drawn geometry: port offsets relative to the end nodes' centers, an ordered list
 * of bends, and its labels. The end node views are looked up in the owning ActionContext on each
 * call, so they follow node changes. route builds the polyline from the source port through the
 * bends to the target port, and calcBounds and paint both use it. For the EdgeLayout side, the
 * points are the bends only, without the ports.
 */
package app.diagram;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import app.geom.Point;
import app.graph.EdgeRef;
import app.layout.EdgeLayout;

/**
 * The drawn route of an edge: its ports, its bends and its labels. Its points are the bends.
 */
public class EdgeView implements EdgeLayout {
    final ActionContext context;
    private final EdgeRef edge;
    private final List bends = new ArrayList();
    final List labels = new ArrayList();
    /**
     * Both ports start at offset (0, 0), so a new edge runs from center to center.
     */
    PortPosition sourcePosition = new PortPosition(new Point(0, 0));
    PortPosition targetPosition = new PortPosition(new Point(0, 0));

    EdgeView(ActionContext context, EdgeRef edge) {
        this.context = context;
        this.edge = edge;
    }

    public EdgeRef getEdge() {
        return edge;
    }

    public Flags getSourceNodeView() {
        return context.getNodeView(edge.source());
    }

    public Flags getTargetNodeView() {
        return context.getNodeView(edge.target());
    }

    public EdgePort getSourcePort() {
        return EdgePort.atSource(this);
    }

    public EdgePort getTargetPort() {
        return EdgePort.atTarget(this);
    }

    public Point getSourcePoint() {
        return sourcePosition.getPoint();
    }

    public Point getTargetPoint() {
        return targetPosition.getPoint();
    }

    public int bendCount() {
        return bends.size();
    }

    public int pointCount() {
        // Ports are not counted: the points are exactly the bends.
        return bendCount();
    }

    public Point getPoint(int index) {
        // A new Point with the bend's coordinates; moving the bend itself needs getBend.
        Bend bend = getBend(index);
        return new Point(bend.getX(), bend.getY());
    }

    public Bend getBend(int index) {
        return (Bend) bends.get(index);
    }

    public BendCursor bends() {
        // Snapshot of the list, so adding or removing bends while walking does not disturb the
        // cursor; moving a bend still shows, since the Bend objects are shared.
        final Object[] all = bends.toArray();
        return new BendCursor() {
            private int index;

            public boolean ok() {
                return index < all.length;
            }

            public Bend bend() {
                return (Bend) all[index];
            }

            public void next() {
                index++;
            }
        };
    }

    public Bend addBend(double x, double y) {
        Bend bend = new Bend(x, y);
        bends.add(bend);
        return bend;
    }

    /**
     * Puts a new bend before the reference bend when where is 1, else after it. Answers null when
     * the reference is not a bend of this edge.
     */
    public Bend insertBend(double x, double y, Bend reference, int where) {
        // Bend does not override equals, so the reference is found by identity.
        int index = bends.indexOf(reference);
        if (index < 0) {
            return null;
        }
        Bend bend = new Bend(x, y);
        // With bends [a, b] and reference b at index 1, where 1 inserts at 1 giving [a, new, b];
        // any other value inserts at 2 giving [a, b, new].
        bends.add(where == 1 ? index : index + 1, bend);
        return bend;
    }

    public void clearBends() {
        bends.clear();
    }

    public EdgeLabel addLabel(String text) {
        EdgeLabel label = new EdgeLabel(text);
        // Links the label back so its getBox places it along this edge.
        label.edgeView = this;
        labels.add(label);
        return label;
    }

    public int labelCount() {
        return labels.size();
    }

    public EdgeLabel getLabel(int index) {
        return (EdgeLabel) labels.get(index);
    }

    /**
     * The route: the source port, the bends, the target port.
     */
    Path2D route() {
        Path2D.Double path = new Path2D.Double();
        Flags source = getSourceNodeView();
        // Port points are offsets, so the absolute end is node center plus offset: a source node
        // at (10, 20) sized 30 by 30 with offset (15, 0) starts at (40, 35).
        path.moveTo(source.getCenterX() + getSourcePoint().x, source.getCenterY() + getSourcePoint().y);
        for (int i = 0; i < bendCount(); i++) {
            path.lineTo(getBend(i).getX(), getBend(i).getY());
        }
        Flags target = getTargetNodeView();
        path.lineTo(target.getCenterX() + getTargetPoint().x, target.getCenterY() + getTargetPoint().y);
        return path;
    }

    /**
     * Sets bounds to the box around the route.
     */
    public void calcBounds(Rectangle2D bounds) {
        // Covers the port ends and bends, not the labels.
        bounds.setRect(route().getBounds2D());
    }

    void paint(Graphics2D g) {
        // The line is drawn first, then the labels on top.
        g.setColor(Color.BLACK);
        g.draw(route());
        for (int i = 0; i < labelCount(); i++) {
            getLabel(i).paint(g);
        }
    }
}

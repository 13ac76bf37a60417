/*
 * Handle on one end of an EdgeView that reads and writes the view's sourcePosition or
 * targetPosition field, chosen by atSource, so a port always reflects the view's current position.
 * Equality compares the view by identity and the end, and hashCode agrees with it: twice the
 * view's hash, plus one for the source end.
 */
package app.diagram;

import app.geom.Point;

/**
 * One end of an edge view. Two instances for the same end are equal.
 */
public final class EdgePort {
    private final EdgeView view;
    private final boolean atSource;

    private EdgePort(EdgeView view, boolean atSource) {
        this.view = view;
        this.atSource = atSource;
    }

    static EdgePort atSource(EdgeView view) {
        return new EdgePort(view, true);
    }

    static EdgePort atTarget(EdgeView view) {
        return new EdgePort(view, false);
    }

    PortPosition getPosition() {
        // Read from the view on each call, so a position replaced through setPosition is seen by
        // every port of that end.
        return atSource ? view.sourcePosition : view.targetPosition;
    }

    void setPosition(PortPosition position) {
        if (atSource) {
            view.sourcePosition = position;
        } else {
            view.targetPosition = position;
        }
    }

    Point getPoint() {
        return getPosition().getPoint();
    }

    Flags getOwner() {
        return atSource ? view.getSourceNodeView() : view.getTargetNodeView();
    }

    /**
     * Moves the port to this offset from its node's center.
     */
    public void setOffsets(double x, double y) {
        // Replaces the point inside the current PortPosition; route adds this offset to the node
        // center when drawing.
        getPosition().point = new Point(x, y);
    }

    public boolean equals(Object obj) {
        return obj instanceof EdgePort && ((EdgePort) obj).view == view && ((EdgePort) obj).atSource == atSource;
    }

    public int hashCode() {
        return view.hashCode() * 2 + (atSource ? 1 : 0);
    }
}

/*
 * Holds a fixed edge route whose bend array is cloned on construction, so later changes to the
 * caller's array do not reach it.
 */
package app.layout;

import app.geom.Point;

public class SimpleEdgeLayout implements EdgeLayout {
    private final Point sourcePoint;
    private final Point targetPoint;
    private final Point[] points;

    public SimpleEdgeLayout(Point sourcePoint, Point targetPoint, Point... points) {
        this.sourcePoint = sourcePoint;
        this.targetPoint = targetPoint;
        this.points = points.clone();
    }

    /**
     * A copy of the given route.
     */
    public static SimpleEdgeLayout copyOf(EdgeLayout layout) {
        // Snapshots the given route's bends, so a later change to that layout leaves the copy as
        // it was.
        Point[] points = new Point[layout.pointCount()];
        for (int i = 0; i < points.length; i++) {
            points[i] = layout.getPoint(i);
        }
        return new SimpleEdgeLayout(layout.getSourcePoint(), layout.getTargetPoint(), points);
    }

    public int pointCount() {
        return points.length;
    }

    /**
     * Valid indexes run from 0 to pointCount()-1; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public Point getPoint(int index) {
        return points[index];
    }

    public Point getSourcePoint() {
        return sourcePoint;
    }

    public Point getTargetPoint() {
        return targetPoint;
    }
}

package app.layout;

import app.geom.Point;

/**
 * The route of an edge: its bend points, and its end points as offsets from the centers of the
 * source and target nodes.
 */
public interface EdgeLayout {
    int pointCount();

    Point getPoint(int index);

    Point getSourcePoint();

    Point getTargetPoint();
}

/*
 * Turns AWT Point2D values into the app's immutable Point by copying x and y.
 */
package app.util;

import java.awt.geom.Point2D;

import app.geom.Point;

public final class PointConversions {
    private PointConversions() {
    }

    public static Point toPoint(Point2D point) {
        return new Point(point.getX(), point.getY());
    }
}

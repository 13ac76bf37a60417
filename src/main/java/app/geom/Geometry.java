package app.geom;

public final class Geometry {
    private Geometry() {
    }

    /**
     * The projection of (px,py) onto the line through (x1,y1) and (x2,y2). Two equal line points
     * give that point.
     */
    public static Point projectOnLine(double px, double py, double x1, double y1, double x2, double y2) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double length = dx * dx + dy * dy;
        if (length == 0) {
            return new Point(x1, y1);
        }
        double t = ((px - x1) * dx + (py - y1) * dy) / length;
        return new Point(x1 + t * dx, y1 + t * dy);
    }
}

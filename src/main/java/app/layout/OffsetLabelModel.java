package app.layout;

import app.geom.Point;
import app.geom.Segment2D;
import app.geom.Size;

/**
 * Centers a label on its node, or on the middle of its edge route, moved by its parameter, a
 * Point (null for no offset). The default model of labels.
 */
public final class OffsetLabelModel implements NodeLabelModel, EdgeLabelModel {
    public static final OffsetLabelModel INSTANCE = new OffsetLabelModel();

    public Segment2D getPlacement(Size size, NodeLayout node, Object parameter) {
        return place(size, node.getX() + node.getWidth() / 2, node.getY() + node.getHeight() / 2, parameter);
    }

    /**
     * The middle of the route is its middle point, or the middle of its middle segment. For
     * example, a route from (0,0) over (10,0) to (10,10) gives (10,0).
     */
    public Segment2D getPlacement(Size size, EdgeLayout edge, NodeLayout source, NodeLayout target, Object parameter) {
        int count = edge.pointCount() + 2;
        Point a = routePoint(edge, source, target, (count - 1) / 2);
        Point b = routePoint(edge, source, target, count / 2);
        return place(size, (a.x + b.x) / 2, (a.y + b.y) / 2, parameter);
    }

    private static Point routePoint(EdgeLayout edge, NodeLayout source, NodeLayout target, int index) {
        if (index == 0) {
            return offset(source, edge.getSourcePoint());
        }
        if (index > edge.pointCount()) {
            return offset(target, edge.getTargetPoint());
        }
        return edge.getPoint(index - 1);
    }

    private static Point offset(NodeLayout node, Point point) {
        return new Point(node.getX() + node.getWidth() / 2 + point.x, node.getY() + node.getHeight() / 2 + point.y);
    }

    private static Segment2D place(Size size, double centerX, double centerY, Object parameter) {
        Point offset = parameter instanceof Point ? (Point) parameter : new Point(0, 0);
        return new Segment2D(centerX + offset.x - size.getWidth() / 2, centerY + offset.y - size.getHeight() / 2, size.getWidth(), size.getHeight());
    }
}

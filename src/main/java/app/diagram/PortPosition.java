package app.diagram;

import app.geom.Point;

/**
 * Where a port sits, as an offset from its node's center. Its model makes new positions.
 */
public class PortPosition {
    /**
     * Keeps a port at the given offset, whatever its node.
     */
    static final PortModel OFFSET = new PortModel() {
        public PortPosition createPosition(Point point, Flags owner) {
            return new PortPosition(point);
        }
    };

    Point point;

    PortPosition(Point point) {
        this.point = point;
    }

    Point getPoint() {
        return point;
    }

    PortModel getModel() {
        return OFFSET;
    }

    /**
     * Makes the position of a port at a point, for the node view that owns the port.
     */
    interface PortModel {
        PortPosition createPosition(Point point, Flags owner);
    }
}

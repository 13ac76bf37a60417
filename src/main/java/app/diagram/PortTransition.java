package app.diagram;

import app.geom.Point;

/**
 * A port position on its way from one offset to another.
 */
class PortTransition extends PortPosition {
    private final Point from;
    private final Point to;
    private final PortModel model;

    PortTransition(Point from, Point to, PortModel model) {
        super(from);
        this.from = from;
        this.to = to;
        this.model = model;
    }

    /**
     * Null was given for the model: the offset model.
     */
    PortModel getModel() {
        return model != null ? model : super.getModel();
    }

    void interpolate(double remaining, double fraction) {
        point = new Point(remaining * from.x + fraction * to.x, remaining * from.y + fraction * to.y);
    }
}

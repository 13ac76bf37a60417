package app.diagram;

import app.geom.Point;

/**
 * Makes port transitions that report the given model (null for the offset model).
 */
class PortTransitionFactory {
    private final PortPosition.PortModel model;

    PortTransitionFactory(PortPosition.PortModel model) {
        this.model = model;
    }

    PortTransition createTransition(Point from, Point to) {
        return new PortTransition(from, to, model);
    }
}

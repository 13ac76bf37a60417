package app.diagram;

import app.geom.Segment2D;
import app.geom.Size;
import app.layout.EdgeLabelModel;
import app.layout.EdgeLayout;
import app.layout.NodeLabelModel;
import app.layout.NodeLayout;
import app.layout.OffsetLabelModel;

/**
 * Places a label where its LabelTransition parameter says. A label with another parameter is
 * placed by the fallback model (null for the offset model).
 */
class InterpolatedLabelModel implements NodeLabelModel, EdgeLabelModel {
    private final OffsetLabelModel fallback;

    InterpolatedLabelModel(OffsetLabelModel fallback) {
        this.fallback = fallback != null ? fallback : OffsetLabelModel.INSTANCE;
    }

    public Segment2D getPlacement(Size size, NodeLayout node, Object parameter) {
        return parameter instanceof LabelTransition ? ((LabelTransition) parameter).getCurrent() : fallback.getPlacement(size, node, parameter);
    }

    public Segment2D getPlacement(Size size, EdgeLayout edge, NodeLayout source, NodeLayout target, Object parameter) {
        return parameter instanceof LabelTransition ? ((LabelTransition) parameter).getCurrent() : fallback.getPlacement(size, edge, source, target, parameter);
    }
}

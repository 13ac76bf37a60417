/*
 * Label of an edge whose box comes from a replaceable edge label model, starting with the offset
 * model's shared instance. It reaches its edge only through edgeView, set by EdgeView.addLabel;
 * until then getEdge and getContext give null and the box is its size at the origin.
 */
package app.diagram;

import app.geom.Segment2D;
import app.geom.Size;
import app.graph.EdgeRef;
import app.layout.EdgeLabelModel;
import app.layout.OffsetLabelModel;

/**
 * The label of an edge.
 */
public class EdgeLabel extends LabelStyle {
    private EdgeLabelModel labelModel = OffsetLabelModel.INSTANCE;
    EdgeView edgeView;

    public EdgeLabel(String text) {
        super(text);
    }

    /**
     * The parameter is stored in the inherited modelParameter, which getBox passes to the model.
     */
    public void setLabelModel(EdgeLabelModel model, Object parameter) {
        labelModel = model;
        setModelParameter(parameter);
    }

    public EdgeRef getEdge() {
        return edgeView == null ? null : edgeView.getEdge();
    }

    /**
     * A label without an edge sits at the origin.
     */
    public Segment2D getBox() {
        Size size = getSize();
        if (edgeView == null) {
            return new Segment2D(0, 0, size.getWidth(), size.getHeight());
        }
        return labelModel.getPlacement(size, edgeView, edgeView.getSourceNodeView(), edgeView.getTargetNodeView(), modelParameter);
    }

    ActionContext getContext() {
        return edgeView == null ? null : edgeView.context;
    }
}

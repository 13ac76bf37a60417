package app.layout;

import app.geom.Segment2D;
import app.geom.Size;

/**
 * Places a label of the given size at a node, as its model parameter says.
 */
public interface NodeLabelModel {
    Segment2D getPlacement(Size size, NodeLayout node, Object parameter);
}

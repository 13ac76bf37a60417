package app.layout;

import app.geom.Segment2D;
import app.geom.Size;

/**
 * Places a label of the given size on an edge route, as its model parameter says.
 */
public interface EdgeLabelModel {
    Segment2D getPlacement(Size size, EdgeLayout edge, NodeLayout source, NodeLayout target, Object parameter);
}

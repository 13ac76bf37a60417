package app.layout;

import java.awt.Rectangle;

import app.graph.EdgeRef;
import app.graph.NodeRef;

/**
 * A computed layout of a graph: boxes, routes and label placements, and the bounds of it all
 * (null when there are none).
 */
public interface ViewContext {
    NodeLayout getNodeLayout(NodeRef node);

    NodeLabelLayout[] getNodeLabelLayouts(NodeRef node);

    EdgeLayout getEdgeLayout(EdgeRef edge);

    EdgeLabelLayout[] getEdgeLabelLayouts(EdgeRef edge);

    Rectangle getBounds();
}

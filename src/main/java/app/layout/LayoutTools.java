/*
 * Copies a computed layout onto the diagram's views, node boxes first and then edge routes. The
 * nodes and edges are matched through the same refs the action context walks, and the view context
 * supplies their layouts.
 */
package app.layout;

import app.diagram.ActionContext;
import app.diagram.EdgeView;
import app.diagram.Flags;
import app.geom.Point;
import app.graph.EdgeCursor;
import app.graph.EdgeRef;
import app.graph.NodeCursor;
import app.graph.NodeRef;

public final class LayoutTools {
    private LayoutTools() {
    }

    /**
     * Gives each node view its layout box, and each edge view its layout bends and port offsets.
     * Nodes and edges without a layout keep their geometry.
     */
    public static void applyLayout(ActionContext graph, ViewContext layout) {
        // Location and size come straight from the layout box, so a box at (10,20) sized 30x40
        // sets exactly those four values on the view.
        for (NodeCursor nodes = graph.nodes(); nodes.ok(); nodes.next()) {
            NodeRef node = nodes.node();
            NodeLayout nodeLayout = layout.getNodeLayout(node);
            if (nodeLayout != null) {
                Flags view = graph.getNodeView(node);
                view.setLocation(nodeLayout.getX(), nodeLayout.getY());
                view.setSize(nodeLayout.getWidth(), nodeLayout.getHeight());
            }
        }
        for (EdgeCursor edges = graph.edges(); edges.ok(); edges.next()) {
            EdgeRef edge = edges.edge();
            EdgeLayout edgeLayout = layout.getEdgeLayout(edge);
            if (edgeLayout != null) {
                EdgeView view = graph.getEdgeView(edge);
                // Clearing first makes the layout's bends replace the old ones; without it,
                // applying the same layout twice would double the route.
                view.clearBends();
                for (int i = 0; i < edgeLayout.pointCount(); i++) {
                    Point point = edgeLayout.getPoint(i);
                    view.addBend(point.x, point.y);
                }
                // The layout gives end points as offsets from the node centers, so they are passed
                // to the ports unchanged.
                view.getSourcePort().setOffsets(edgeLayout.getSourcePoint().x, edgeLayout.getSourcePoint().y);
                view.getTargetPort().setOffsets(edgeLayout.getTargetPoint().x, edgeLayout.getTargetPoint().y);
            }
        }
    }
}

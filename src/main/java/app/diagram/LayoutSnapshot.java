/*
 * Copies, at construction, each node's and edge's layout and label layouts from a view context for
 * the graph's current nodes and edges, plus the overall bounds. The getters answer only from these
 * copies, so later changes to the source layouts or to the graph do not reach them.
 */
package app.diagram;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import app.graph.EdgeCursor;
import app.graph.EdgeRef;
import app.graph.NodeCursor;
import app.graph.NodeRef;
import app.layout.EdgeLabelLayout;
import app.layout.EdgeLayout;
import app.layout.NodeLabelLayout;
import app.layout.NodeLayout;
import app.layout.SimpleEdgeLayout;
import app.layout.SimpleNodeLayout;
import app.layout.ViewContext;

/**
 * A copy of a layout for the nodes and edges of a graph, taken at construction, so it stays the
 * same while the graph's views change.
 */
final class LayoutSnapshot implements ViewContext {
    /**
     * All four maps are keyed by the node or edge reference that the graph's cursors give.
     */
    private final Map nodeLayouts = new HashMap();
    private final Map nodeLabelLayouts = new HashMap();
    private final Map edgeLayouts = new HashMap();
    private final Map edgeLabelLayouts = new HashMap();
    private final Rectangle bounds;

    LayoutSnapshot(ActionContext graph, ViewContext layout) {
        for (NodeCursor nodes = graph.nodes(); nodes.ok(); nodes.next()) {
            NodeRef node = nodes.node();
            NodeLayout nodeLayout = layout.getNodeLayout(node);
            // A node without a layout gets no entry, so getNodeLayout answers null for it, as it
            // does for any node added after construction.
            if (nodeLayout != null) {
                // Only the location and size are carried over into the copy.
                SimpleNodeLayout copy = new SimpleNodeLayout();
                copy.setLocation(nodeLayout.getX(), nodeLayout.getY());
                copy.setSize(nodeLayout.getWidth(), nodeLayout.getHeight());
                nodeLayouts.put(node, copy);
            }
            NodeLabelLayout[] labels = layout.getNodeLabelLayouts(node);
            // Cloning copies the array, not the label layouts it refers to; a null array is stored
            // as null.
            nodeLabelLayouts.put(node, labels == null ? null : labels.clone());
        }
        for (EdgeCursor edges = graph.edges(); edges.ok(); edges.next()) {
            EdgeRef edge = edges.edge();
            EdgeLayout edgeLayout = layout.getEdgeLayout(edge);
            if (edgeLayout != null) {
                edgeLayouts.put(edge, SimpleEdgeLayout.copyOf(edgeLayout));
            }
            EdgeLabelLayout[] labels = layout.getEdgeLabelLayouts(edge);
            edgeLabelLayouts.put(edge, labels == null ? null : labels.clone());
        }
        Rectangle rectangle = layout.getBounds();
        // The rectangle is copied, so later changes to the source's bounds do not reach it.
        bounds = rectangle == null ? null : new Rectangle(rectangle);
    }

    public NodeLayout getNodeLayout(NodeRef node) {
        return (NodeLayout) nodeLayouts.get(node);
    }

    public NodeLabelLayout[] getNodeLabelLayouts(NodeRef node) {
        return (NodeLabelLayout[]) nodeLabelLayouts.get(node);
    }

    public EdgeLayout getEdgeLayout(EdgeRef edge) {
        return (EdgeLayout) edgeLayouts.get(edge);
    }

    public EdgeLabelLayout[] getEdgeLabelLayouts(EdgeRef edge) {
        return (EdgeLabelLayout[]) edgeLabelLayouts.get(edge);
    }

    /**
     * A new copy on each call, so a caller may change it.
     */
    public Rectangle getBounds() {
        return bounds == null ? null : new Rectangle(bounds);
    }
}

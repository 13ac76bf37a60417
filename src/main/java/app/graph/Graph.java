/*
 * Creates nodes and edges and gives each node an index equal to its creation position. Each edge
 * is also recorded in its source's out-edge list, and the cursors walk copies of the lists.
 */
package app.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * Nodes and directed edges, walked in the order of their creation.
 */
public class Graph {
    private final List nodes = new ArrayList();
    private final List edges = new ArrayList();

    public NodeRef createNode() {
        NodeRef node = new NodeRef(nodes.size());
        nodes.add(node);
        return node;
    }

    /**
     * Only the source records the edge, so a node's edges() yields its outgoing edges alone.
     */
    public EdgeRef createEdge(NodeRef source, NodeRef target) {
        EdgeRef edge = new EdgeRef(source, target);
        edges.add(edge);
        source.outEdges.add(edge);
        return edge;
    }

    public NodeCursor nodes() {
        return new ListCursor(nodes);
    }

    public EdgeCursor edges() {
        return new ListCursor(edges);
    }

    public int nodeCount() {
        return nodes.size();
    }

    public int edgeCount() {
        return edges.size();
    }
}

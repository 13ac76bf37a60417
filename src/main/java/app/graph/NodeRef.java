package app.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a Graph. Its index is its position among the graph's nodes at creation.
 */
public class NodeRef {
    private final int index;
    final List outEdges = new ArrayList();

    NodeRef(int index) {
        this.index = index;
    }

    /**
     * The edges leaving this node.
     */
    public EdgeCursor edges() {
        return new ListCursor(outEdges);
    }

    public int index() {
        return index;
    }

    public String toString() {
        return "node " + index;
    }
}

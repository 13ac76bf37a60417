/*
 * Keeps nodes in insertion order, duplicates allowed, and hands out cursors over a copy of the
 * list.
 */
package app.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of nodes.
 */
public class NodePath {
    private final List nodes = new ArrayList();

    public NodePath() {
    }

    public NodePath(NodeRef node) {
        add(node);
    }

    /**
     * Reads from the cursor's current position onward and leaves it past the end.
     */
    public NodePath(NodeCursor cursor) {
        for (; cursor.ok(); cursor.next()) {
            add(cursor.node());
        }
    }

    public void add(NodeRef node) {
        nodes.add(node);
    }

    /**
     * Removes only the first occurrence and reports whether one was found.
     */
    public boolean remove(NodeRef node) {
        return nodes.remove(node);
    }

    public NodeCursor cursor() {
        return new ListCursor(nodes);
    }

    public int size() {
        return nodes.size();
    }
}

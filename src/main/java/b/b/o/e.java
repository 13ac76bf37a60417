/*
 * Builds a parent map for a graph's nodes from the id, parent-id and group providers, and answers
 * group queries from it. The constructor takes a snapshot of the node list and turns each node's
 * parent id into the node bearing that id. After that, d, b and c read only the snapshot and the
 * map, so later graph changes go unseen, and d() empties both.
 */
package b.b.o;

import java.util.HashMap;

/**
 * Group hierarchy of a graph, read from the grouping providers when it is created.
 */
public class e {
    private final b.c.q nodes = new b.c.q();
    private final HashMap<b.c.e, b.c.e> parents = new HashMap<>();
    private final b.c.b_2 groups;

    public e(b.b.bk graph) {
        b.c.b_2 ids = graph.c(l.d_2);
        b.c.b_2 parentIds = graph.c(l.a);
        groups = graph.c(l.c);
        HashMap<Object, b.c.e> byId = new HashMap<>();
        b.c.K cursor = graph.v();
        while (cursor.i()) {
            b.c.e node = cursor.a();
            nodes.add(node);
            // Without an id provider each node is its own id; when two nodes share an id, the
            // later one in graph order wins.
            Object id = ids != null ? ids.get(node) : node;
            if (id != null) {
                byId.put(id, node);
            }
            cursor.a_5();
        }
        // Parents are resolved in a second pass, so a parent that comes later in node order is
        // still found; an id matching no node maps to null, which reads as top level.
        if (parentIds != null) {
            for (Object node : nodes) {
                Object parentId = parentIds.get(node);
                if (parentId != null) {
                    parents.put((b.c.e) node, byId.get(parentId));
                }
            }
        }
    }

    // true when the graph has no grouping
    public static boolean b(b.b.bk graph) {
        return graph.c(l.a) == null || graph.c(l.c) == null;
    }

    public boolean f(b.c.e node) {
        return groups != null && groups.getBool(node);
    }

    public b.c.e d(b.c.e node) {
        return parents.get(node);
    }

    // direct children; null gives the top-level nodes
    public b.c.q b(b.c.e group) {
        b.c.q children = new b.c.q();
        for (Object node : nodes) {
            if (d((b.c.e) node) == group) {
                children.add(node);
            }
        }
        return children;
    }

    // all nodes inside the group at any depth; null gives all nodes
    public b.c.q c(b.c.e group) {
        b.c.q inside = new b.c.q();
        for (Object node : nodes) {
            b.c.e parent = d((b.c.e) node);
            // Climbs ancestors until it meets group or the top; with C under B under A, c(A) adds
            // B and C but not A itself.
            while (group != null && parent != null && parent != group) {
                parent = d(parent);
            }
            if (group == null || parent != null) {
                inside.add(node);
            }
        }
        return inside;
    }

    public void d() {
        nodes.clear();
        parents.clear();
    }
}

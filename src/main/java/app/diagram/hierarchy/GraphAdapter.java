package app.diagram.hierarchy;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import app.graph.Graph;
import app.graph.NodeCursor;
import app.graph.NodePath;
import app.graph.NodeRef;

/**
 * The grouping of a graph's nodes, and their mirrors: a mirror is a node that stands for another
 * one. A graph has an adapter once one is created for it.
 */
public class GraphAdapter {
    private static final Map adapters = new WeakHashMap();
    private final Map mirrors = new HashMap();
    private final Map groups = new HashMap();

    public GraphAdapter(Graph graph) {
        adapters.put(graph, this);
    }

    /**
     * The graph's adapter, or null when it has none.
     */
    public static GraphAdapter of(Graph graph) {
        return (GraphAdapter) adapters.get(graph);
    }

    public void setMirror(NodeRef node, NodeRef mirror) {
        mirrors.put(node, mirror);
    }

    public NodeRef mirrorOf(NodeRef node) {
        return (NodeRef) mirrors.get(node);
    }

    /**
     * A mirror is not selected on its own.
     */
    public boolean canSelect(NodeRef node) {
        return !mirrors.containsValue(node);
    }

    /**
     * Puts the nodes into one new group, taking each out of its former group.
     */
    public void group(NodeRef... nodes) {
        NodePath group = new NodePath();
        for (NodeRef node : nodes) {
            removeFromGroup(node);
            group.add(node);
            groups.put(node, group);
        }
    }

    /**
     * The other members of the node's group, none when it is in no group.
     */
    public NodePath getGroupOf(NodeRef node) {
        NodePath others = new NodePath();
        NodePath group = (NodePath) groups.get(node);
        for (NodeCursor members = group == null ? others.cursor() : group.cursor(); members.ok(); members.next()) {
            if (members.node() != node) {
                others.add(members.node());
            }
        }
        return others;
    }

    public void removeFromGroup(NodeRef node) {
        NodePath group = (NodePath) groups.remove(node);
        if (group != null) {
            group.remove(node);
        }
    }
}

/*
 * Extends the plain Graph with a Flags view per node and an EdgeView per edge, created in
 * createNode and createEdge, so the geometry getters delegate to those views. Selection changes
 * call refresh, which repaints the attached ActionTarget only when no update bracket is open;
 * endUpdate does not repaint, so callers refresh afterwards. Undo works in brackets: beginChange
 * opens a list, record adds restore steps for label texts, and endChange files a non-empty list in
 * history. record needs an open change, since the list only exists after the outermost
 * beginChange.
 */
package app.diagram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.geom.Point;
import app.graph.EdgeCursor;
import app.graph.EdgeRef;
import app.graph.Graph;
import app.graph.NodeCursor;
import app.graph.NodePath;
import app.graph.NodeRef;

/**
 * A graph with a view for each node and edge, a selection, update brackets that hold back
 * refreshes, and undoable changes.
 */
public class ActionContext extends Graph {
    private final Map nodeViews = new HashMap();
    private final Map edgeViews = new HashMap();
    /**
     * Insertion-ordered, so getSelectedNodes yields nodes in the order they were selected, each
     * once.
     */
    private final Set selection = new LinkedHashSet();
    /**
     * Hiding only marks the node; it stays in the graph and keeps its view.
     */
    private final Set hidden = new HashSet();
    /**
     * Each entry is the list of restore steps of one closed change, newest last.
     */
    private final LinkedList history = new LinkedList();
    private List change;
    /**
     * Nesting count; refresh does nothing while it is above zero.
     */
    private int updateDepth;
    private int changeDepth;
    /**
     * Set by the ActionTarget constructor; null until a view is attached, and refresh then does
     * nothing.
     */
    ActionTarget view;

    public NodeRef createNode() {
        return createNode(new Flags());
    }

    /**
     * The view is bound to its node and this context before it is stored, so its labels can reach
     * the context.
     */
    public NodeRef createNode(Flags nodeView) {
        NodeRef node = super.createNode();
        nodeView.node = node;
        nodeView.context = this;
        nodeViews.put(node, nodeView);
        return node;
    }

    public EdgeRef createEdge(NodeRef source, NodeRef target) {
        EdgeRef edge = super.createEdge(source, target);
        edgeViews.put(edge, new EdgeView(this, edge));
        return edge;
    }

    /**
     * Null for a node without a registered view, which makes getX and the other getters fail.
     */
    public Flags getNodeView(NodeRef node) {
        return (Flags) nodeViews.get(node);
    }

    public EdgeView getEdgeView(EdgeRef edge) {
        return (EdgeView) edgeViews.get(edge);
    }

    /**
     * Uses the view's left and top coordinates, not its center.
     */
    public Point getLocationOf(NodeRef node) {
        return new Point(getX(node), getY(node));
    }

    public double getX(NodeRef node) {
        return getNodeView(node).getX();
    }

    public double getY(NodeRef node) {
        return getNodeView(node).getY();
    }

    public double getWidth(NodeRef node) {
        return getNodeView(node).getWidth();
    }

    public double getHeight(NodeRef node) {
        return getNodeView(node).getHeight();
    }

    public boolean isVisible(NodeRef node) {
        return !hidden.contains(node);
    }

    public void setVisible(NodeRef node, boolean visible) {
        if (visible) {
            hidden.remove(node);
        } else {
            hidden.add(node);
        }
    }

    /**
     * Copies the selection into a new path, so later selection changes do not disturb the returned
     * cursor.
     */
    public NodeCursor getSelectedNodes() {
        NodePath path = new NodePath();
        for (Object node : selection) {
            path.add((NodeRef) node);
        }
        return path.cursor();
    }

    /**
     * Replaces the selection with the given nodes.
     */
    public void select(NodeCursor nodes) {
        selection.clear();
        for (; nodes.ok(); nodes.next()) {
            selection.add(nodes.node());
        }
        refresh();
    }

    public void setSelected(NodeRef node, boolean selected) {
        if (selected) {
            selection.add(node);
        } else {
            selection.remove(node);
        }
        refresh();
    }

    public void beginUpdate() {
        updateDepth++;
    }

    public void endUpdate() {
        updateDepth--;
    }

    /**
     * Repaints the view, unless an update is open.
     */
    public void refresh() {
        if (updateDepth == 0 && view != null) {
            view.updateView();
        }
    }

    public void beginChange() {
        // Post-increment: only the outermost begin (depth 0 to 1) starts a fresh list; nested
        // changes add to it.
        if (changeDepth++ == 0) {
            change = new ArrayList();
        }
    }

    /**
     * Closing the outermost change keeps it for undo if anything was recorded.
     */
    public void endChange() {
        // Empty changes are dropped, so undo goes straight to the last change that recorded
        // something.
        if (--changeDepth == 0 && !change.isEmpty()) {
            history.add(change);
        }
    }

    /**
     * Records the label texts of the nodes, so undo can restore them.
     */
    public void record(NodeCursor nodes) {
        for (; nodes.ok(); nodes.next()) {
            recordTexts(getNodeView(nodes.node()).labels);
        }
    }

    /**
     * Records the label texts of the edges, so undo can restore them.
     */
    public void record(EdgeCursor edges) {
        for (; edges.ok(); edges.next()) {
            recordTexts(getEdgeView(edges.edge()).labels);
        }
    }

    private void recordTexts(List labels) {
        for (Object item : labels) {
            final LabelStyle label = (LabelStyle) item;
            // The text is captured now; the step written below puts this old value back when run.
            final String text = label.text;
            change.add(new Runnable() {
                public void run() {
                    label.setText(text);
                }
            });
        }
    }

    /**
     * Restores what the last change recorded. Answers false when there is nothing to undo.
     */
    public boolean undo() {
        if (history.isEmpty()) {
            return false;
        }
        List last = (List) history.removeLast();
        // Steps run newest first, so the earliest recorded text wins: a label recorded as "a",
        // changed, and recorded again as "b" ends up as "a".
        for (int i = last.size() - 1; i >= 0; i--) {
            ((Runnable) last.get(i)).run();
        }
        return true;
    }
}

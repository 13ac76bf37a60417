/*
 * Shifts node views by a fixed offset, either one node or each node a cursor yields.
 */
package app.layout;

import app.diagram.ActionContext;
import app.diagram.Flags;
import app.graph.NodeCursor;
import app.graph.NodeRef;

public final class NodeMover {
    private NodeMover() {
    }

    /**
     * Walks the cursor from its current position without rewinding it.
     */
    public static void moveGroup(ActionContext graph, NodeCursor nodes, double dx, double dy) {
        for (; nodes.ok(); nodes.next()) {
            moveNode(graph, nodes.node(), dx, dy);
        }
    }

    /**
     * Moves the node's view by (dx,dy).
     */
    public static void moveNode(ActionContext graph, NodeRef node, double dx, double dy) {
        Flags view = graph.getNodeView(node);
        // Builds on the current location, so moving a view at (10,10) by (5,-3) lands it at
        // (15,7).
        view.setLocation(view.getX() + dx, view.getY() + dy);
    }
}

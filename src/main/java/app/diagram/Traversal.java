/*
 * Runs rounds from the start nodes: for each node of a round, its work source fills the queue with
 * edges, and each newly reached target joins the next round. The callback hears of every edge and
 * decides whether a target is taken; it can also stop the walk after any round. Example: start A,
 * edges A to B and B to A: round 1 takes B, round 2 finds A visited, and the walk ends.
 */
package app.diagram;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import app.graph.EdgeRef;
import app.graph.NodeCursor;
import app.graph.NodeRef;

/**
 * A breadth-first walk by rounds along the edges that are not ignored. Round 0 holds the start
 * nodes, round r the nodes first reached from round r-1.
 */
class Traversal {
    final ArrayDeque queue = new ArrayDeque();
    /**
     * Indexed by node index and never cleared, so marks stay from one run to the next.
     */
    final BitSet visited = new BitSet();

    void enqueue(EdgeRef edge) {
        queue.add(edge);
    }

    void run(NodeCursor starts, CollectorCallback callback) {
        List current = new ArrayList();
        // Start nodes are marked first, so no edge leads back into them.
        for (; starts.ok(); starts.next()) {
            visited.set(starts.node().index());
            callback.visitNode(starts.node());
            current.add(starts.node());
        }
        for (int round = 1; !current.isEmpty(); round++) {
            callback.startRound(round);
            List next = new ArrayList();
            for (Object item : current) {
                NodeRef source = (NodeRef) item;
                WorkSource work = new PendingNodeIterator(this, source);
                while (work.hasNext()) {
                    // The queue is drained before hasNext is asked for more work.
                    while (!queue.isEmpty()) {
                        EdgeRef edge = (EdgeRef) queue.poll();
                        NodeRef target = edge.target();
                        callback.queueEdge(source, edge, target, round);
                        // A target that visitEdge refuses stays unvisited, so a later edge may
                        // still take it.
                        if (!visited.get(target.index()) && callback.visitEdge(source, edge, target, round)) {
                            visited.set(target.index());
                            next.add(target);
                        }
                    }
                }
            }
            // A false answer ends the walk even if the next round holds nodes.
            if (!callback.finishRound(round)) {
                break;
            }
            current = next;
        }
    }
}

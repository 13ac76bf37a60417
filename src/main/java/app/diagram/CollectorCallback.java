package app.diagram;

import app.graph.EdgeRef;
import app.graph.NodeRef;

/**
 * Told of the steps of a Traversal, round by round.
 */
interface CollectorCallback {
    void startRound(int round);

    /**
     * Answers false to stop the traversal after this round.
     */
    boolean finishRound(int round);

    void queueEdge(NodeRef source, EdgeRef edge, NodeRef target, int round);

    /**
     * Answers false to leave the target unvisited.
     */
    boolean visitEdge(NodeRef source, EdgeRef edge, NodeRef target, int round);

    void visitNode(NodeRef node);
}

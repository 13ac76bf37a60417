/*
 * Tests that a Traversal from node a collects the reached nodes and the edges joining one round to
 * the next. It also tests that PendingNodeIterator feeds a node's edges through the traversal
 * queue.
 */
package app.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import app.graph.EdgeRef;
import app.graph.Graph;
import app.graph.NodePath;
import app.graph.NodeRef;

class NodeCollectorTest {
    @Test
    void collectsReachedNodesAndEdgesBetweenConsecutiveRounds() {
        Graph graph = new Graph();
        NodeRef a = graph.createNode();
        NodeRef b = graph.createNode();
        NodeRef c = graph.createNode();
        NodeRef d = graph.createNode();
        NodeRef e = graph.createNode();
        EdgeRef ab = graph.createEdge(a, b);
        EdgeRef ac = graph.createEdge(a, c);
        graph.createEdge(b, c);
        EdgeRef cd = graph.createEdge(c, d);
        // The ignored edge from d to e keeps e from being reached.
        graph.createEdge(d, e).setIgnored(true);
        Set<Object> nodes = new LinkedHashSet<>();
        Set<Object> edges = new LinkedHashSet<>();

        new Traversal().run(new NodePath(a).cursor(), new NodeCollector(nodes, edges));

        assertEquals(List.of(a, b, c, d), List.copyOf(nodes));
        // The edge from b to c joins two nodes of the same round, so only ab, ac and cd appear.
        assertEquals(List.of(ab, ac, cd), List.copyOf(edges));
        // a node's work source reports work while the queue holds an edge, and none once its
        // edges are done
        Traversal traversal = new Traversal();
        // The edges of a should be queued in creation order, ab then ac; the edge from b to c is
        // not one of them.
        WorkSource work = new PendingNodeIterator(traversal, a);
        assertTrue(work.hasNext());
        assertEquals(ab, traversal.queue.poll());
        assertTrue(work.hasNext());
        assertEquals(ac, traversal.queue.poll());
        assertFalse(work.hasNext());
    }
}

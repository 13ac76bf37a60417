/*
 * Tests RouteCandidate.getCost, which sets the lines of a layout side by side and squares their
 * combined width and height.
 */
package graph.routing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import graph.base.NodeRef;
import graph.layout.RoutingGraph;
import org.junit.jupiter.api.Test;

class RouteCandidateTest {
    @Test
    void costIsTheSquaredDiagonalOfTheLinesSideBySide() {
        RoutingGraph g = new RoutingGraph();
        RouteLayout layout = new RouteLayout();
        RouteLine first = layout.addLine(0);
        RouteLine second = layout.addLine(1);
        NodeRef start = g.createNode(0, 0, 10, 10);
        first.getNodes().add(start);
        first.getNodes().add(g.createNode(0, 0, 6, 10));
        second.getNodes().add(g.createNode(0, 0, 20, 40));
        RouteCandidate candidate = new RouteCandidate(new RouteCalculator(g), start, 2);
        // The cost depends on this layout; without one it is 0.
        candidate.setLayout(layout);
        // widths 10 and 20 with a gap of 30 give 60; heights 10 + 30 + 10 = 50 and 40
        assertEquals(60 * 60 + 50 * 50, candidate.getCost());
        // Row 1 holds the extents of the second line: its widest node 20 and height 40.
        assertArrayEquals(new double[] {20, 40}, candidate.computeExtents()[1]);
        // with the layout taken away the cost is 0, whatever extents were computed before
        candidate.setLayout(null);
        assertEquals(0, candidate.getCost());
    }
}

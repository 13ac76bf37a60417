/*
 * Tests SegmentPartitioner: it counts the path segments crossing a horizontal band, then places
 * the three end nodes on those crossings in order and moves the source ports of their edges to
 * match.
 */
package graph.routing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import graph.base.NodeRef;
import graph.base.SegmentList;
import graph.geom.Point;
import graph.layout.RoutingGraph;
import java.util.HashSet;
import org.junit.jupiter.api.Test;

class SegmentPartitionerTest {
    @Test
    void assignPortsPlacesEndNodesOnTheSegmentsCrossingTheBand() {
        RoutingGraph g = new RoutingGraph();
        NodeRef s = g.createNode(30, 200, 20, 10);
        NodeRef left = g.createNode(0, 0, 4, 4);
        NodeRef center = g.createNode(0, 0, 4, 4);
        NodeRef right = g.createNode(0, 0, 4, 4);
        g.createEdge(s, left);
        g.createEdge(s, center);
        g.createEdge(s, right);
        // a path crossing the band 0..100 three times, at x 0, 40 and 80
        SegmentList path = new SegmentList();
        // Each vertical run from -10 to 110 or back crosses the band once, giving the three
        // counted segments.
        double[][] xy = {{0, -10}, {0, 110}, {40, 110}, {40, -10}, {80, -10}, {80, 110}};
        for (double[] p : xy) {
            path.add(new Point(p[0], p[1]));
        }
        SegmentPartitioner partitioner = new SegmentPartitioner(g, path, 0, 100, 50);
        assertEquals(3, SegmentPartitioner.segmentCountOf(partitioner));

        HashSet done = new HashSet();
        // The nodes are matched left to right to the crossings at x 0, 40 and 80.
        SegmentPartitioner.assignPortsOf(partitioner, left, center, right, done, null, 3, false);

        assertEquals(0, g.getPosition(left));
        assertEquals(40, g.getPosition(center));
        assertEquals(80, g.getPosition(right));
        // 48 = 50 - 4 / 2: a node of height 4 centred on the constructor's 50.
        assertEquals(48, g.getNodeRect(center).getY());
        // the far end's port follows: S is centred at x 40
        assertEquals(new Point(-40, 0), g.getSourcePoint(left.firstEdge()));
        assertEquals(new Point(40, 0), g.getSourcePoint(right.firstEdge()));
        // S is recorded in done once its ports have been set.
        assertTrue(done.contains(s));
    }
}

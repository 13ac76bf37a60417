/*
 * Tests PortAssigner.routeEdge picking port constraints for two edges into B: one whose source
 * options come from its EdgeInfo, and one whose source node has layout type 15. The node chain on
 * B supplies the target side for both edges, and the chosen source option also moves the edge's
 * source point.
 */
package graph.routing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import graph.base.DataMap;
import graph.base.EdgeRef;
import graph.base.NodeRef;
import graph.geom.Point;
import graph.layout.EdgeChain;
import graph.layout.EdgeEntry;
import graph.layout.PortConstraint;
import graph.layout.RouteOption;
import graph.layout.RoutingGraph;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class PortAssignerTest {
    @Test
    void routeEdgeChoosesPortsFromOptionsAndNodeChains() {
        RoutingGraph g = new RoutingGraph();
        LayoutMap map = new LayoutMap();
        NodeRef a = g.createNode(0, 0, 10, 10);
        NodeRef b = g.createNode(0, 100, 10, 10);
        NodeRef hidden = g.createNode(50, 0, 10, 10);
        map.setNodeLayout(a, new NodeLayout(1, 0));
        map.setNodeLayout(b, new NodeLayout(1, 1));
        // Type 15 here is what makes hb's source end get no constraint below.
        map.setNodeLayout(hidden, new NodeLayout(15, 0));
        EdgeRef ab = g.createEdge(a, b);
        EdgeRef hb = g.createEdge(hidden, b);
        EdgeInfo info = new EdgeInfo(null, null, false, null);
        // The second option carries the offset (-5, 0) that the asserts expect as ab's source
        // point once it is chosen.
        info.sourcePorts = Arrays.asList(new RouteOption(4, 3), new RouteOption(8, -5, 0, 1));
        map.setEdgeInfo(ab, info);
        EdgeInfo hiddenInfo = new EdgeInfo(null, null, false, null);
        // hb shares ab's option list, so only its type-15 source node explains the missing source
        // constraint.
        hiddenInfo.sourcePorts = info.sourcePorts;
        map.setEdgeInfo(hb, hiddenInfo);
        // B offers one use of a placeholder port (16, the top side at a target)
        EdgeChain chain = new EdgeChain();
        chain.add(new EdgeEntry(new RouteOption(16, 1), 1));
        DataMap chains = new DataMap();
        chains.put(b, chain);

        PortAssigner assigner = new PortAssigner((byte) 0, 10);
        assigner.routeEdge(ab, g, map, map, chains);
        // hb is routed after ab has taken the chain's single offered use, yet the asserts still
        // expect target side 1 on hb.
        assigner.routeEdge(hb, g, map, map, chains);

        // the cheaper, strong option wins and moves the source port
        PortConstraint source = info.getSourceConstraint();
        assertEquals(8, source.getSide());
        assertTrue(source.isStrong());
        // Moving the source port to side 8 replaces the default source point with the option's
        // offset.
        assertEquals(new Point(-5, 0), g.getSourcePoint(ab));
        assertEquals(1, info.getTargetConstraint().getSide());
        // a type-15 end is skipped
        assertNull(hiddenInfo.getSourceConstraint());
        assertEquals(1, hiddenInfo.getTargetConstraint().getSide());
    }
}

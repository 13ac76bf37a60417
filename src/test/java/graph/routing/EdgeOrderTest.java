/*
 * Checks several orderings used when routing edges, by sorting a few edges or groups and comparing
 * the result with the expected order. The edge helper stores an empty EdgeInfo and port
 * constraints for both ends of every edge in the shared LayoutMap, where the comparators look them
 * up. Raw Comparator and List types let one sorted helper serve every kind of item.
 */
package graph.routing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import graph.base.EdgeRef;
import graph.base.NodeRef;
import graph.geom.Point;
import graph.layout.PortConstraint;
import graph.layout.RoutingGraph;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import org.junit.jupiter.api.Test;

class EdgeOrderTest {
    private final RoutingGraph g = new RoutingGraph();
    private final LayoutMap map = new LayoutMap();

    /**
     * Creates an edge from s to t and stores its info, its source constraint and then its target
     * constraint in map.
     */
    private EdgeRef edge(NodeRef s, NodeRef t, int sourceSide, int targetSide) {
        EdgeRef e = g.createEdge(s, t);
        map.setEdgeInfo(e, new EdgeInfo(null, null, false, null));
        map.setConstraint(e, true, PortConstraint.create((byte) sourceSide, false));
        map.setConstraint(e, false, PortConstraint.create((byte) targetSide, false));
        return e;
    }

    /**
     * Sorts in place. Arrays.asList gives a fixed-size list backed by the array, which sort may
     * still reorder.
     */
    private List sorted(Comparator c, Object... items) {
        List list = Arrays.asList(items);
        list.sort(c);
        return list;
    }

    @Test
    void edgeSlotComparatorOrdersBySourcePlaceAndPort() {
        RouteLayout layout = new RouteLayout();
        RouteLine line = layout.addLine(0);
        NodeRef n0 = g.createNode(0, 0, 10, 10);
        NodeRef n1 = g.createNode(20, 0, 10, 10);
        NodeRef t = g.createNode(0, 100, 10, 10);
        line.getNodes().add(n0);
        line.getNodes().add(n1);
        EdgeRef fromSecond = edge(n1, t, 0, 0);
        EdgeRef plain = edge(n0, t, 0, 0);
        EdgeRef onSide8 = edge(n0, t, 8, 0);
        g.setSourcePoint(onSide8, new Point(500, 0));
        Comparator c = new EdgeSlotComparator(g, layout, map);
        // The two edges from n0, first on the line, come before the edge from n1. Of those two,
        // the one with source side 8 and source point (500, 0) comes first.
        assertEquals(Arrays.asList(onSide8, plain, fromSecond), sorted(c, fromSecond, plain, onSide8));
    }

    @Test
    void edgeAndSideComparatorsAndSorters() {
        NodeRef s = g.createNode(0, 0, 10, 10);
        NodeRef t1 = g.createNode(0, 100, 10, 10);
        NodeRef t2 = g.createNode(40, 100, 10, 10);
        EdgeRef toT2 = edge(s, t2, 1, 2);
        EdgeRef toT1 = edge(s, t1, 2, 2);
        EdgeRef alsoT1 = edge(s, t1, 1, 1);
        Comparator byIndex = (x, y) -> Integer.compare(((NodeRef) x).index(), ((NodeRef) y).index());
        Comparator none = (x, y) -> 0;
        // Only the second slot, byIndex, decides. All edges leave s, and both edges to t1, which
        // was created before t2, sort ahead of toT2.
        EdgeComparator edges = new EdgeComparator(new int[3], none, byIndex, none, none, none, none);
        assertEquals(Arrays.asList(toT1, alsoT1, toT2), sorted(edges, toT2, alsoT1, toT1));
        // near 2 and far 2 lie opposite (difference 2), so that edge sorts last despite its lower
        // far index
        assertTrue(new SideComparator(map, g, map).compare(toT1, toT2) > 0);
        ByteKeyComparator keys = new ByteKeyComparator(new byte[] {5, -2, -3});
        assertEquals(Arrays.asList(toT1, alsoT1, toT2), sorted(keys, toT2, toT1, alsoT1));

        GraphBuilder builder = new GraphBuilder(g, map);
        EdgeGroup left = new EdgeGroup("L");
        EdgeGroup right = new EdgeGroup("R");
        left.node = t1;
        right.node = t2;
        // EdgeSorter orders groups by their node field, which is t1 for left and t2 for right.
        assertEquals(Arrays.asList(left, right), sorted(new EdgeSorter(builder), right, left));
        // The lower weight sorts first.
        assertTrue(new WeightedItem(1, "a").compareTo(new WeightedItem(2, "b")) < 0);
    }
}

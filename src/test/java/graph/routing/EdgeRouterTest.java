package graph.routing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import graph.base.DataMap;
import graph.base.EdgeCursor;
import graph.base.EdgeRef;
import graph.base.MarkerMap;
import graph.base.NodeRef;
import graph.base.SegmentList;
import graph.geom.Point;
import graph.layout.Direction;
import graph.layout.Marker;
import graph.layout.RoutingGraph;
import graph.util.EdgeMarkers;
import java.util.HashSet;
import org.junit.jupiter.api.Test;

class EdgeRouterTest {
    private final RoutingGraph g = new RoutingGraph();
    private final RouteLayout layout = new RouteLayout();
    private final LayoutMap map = new LayoutMap();
    private final EdgeRouter router = new EdgeRouter();
    private final MarkerMap markers = new MarkerMap();
    private final Marker forward = new Marker(Direction.FORWARD);
    private final Marker backward = new Marker(Direction.BACKWARD);
    private NodeRef a, b, c, fg, bg;
    private EdgeRef ac, bc;

    // levels count lines from 1 and ranks in tens, so that the source level 1 exceeds the upper
    // rank 0 and the target level 2 lies below the lower rank 10; y grows toward the upper line
    private NodeRef node(RouteLine line, double x, int stop) {
        NodeRef n = g.createNode(x, 100 - line.rank() * 10, 10, 10);
        line.getNodes().add(n);
        NodeLayout nl = new NodeLayout(1, line.rank() / 10 + 1);
        nl.stop = new Stop(stop);
        map.setNodeLayout(n, nl);
        return n;
    }

    private EdgeRef edge(NodeRef s, NodeRef t, Object fwd, Object bwd) {
        EdgeRef e = g.createEdge(s, t);
        map.setEdgeInfo(e, new EdgeInfo(fwd, bwd, false, new EdgeInfo.Metrics(new EdgeInfo.Kind((byte) 1), 10)));
        return e;
    }

    // two edges into C sharing forward key F and backward key K
    private void bundle() {
        RouteLine top = layout.addLine(0);
        RouteLine bottom = layout.addLine(10);
        a = node(top, 0, 2);
        b = node(top, 40, 10);
        c = node(bottom, 20, 0);
        ac = edge(a, c, "F", "K");
        bc = edge(b, c, "F", "K");
        EdgeMarkers edgeMarkers = new EdgeMarkers();
        edgeMarkers.put(ac, new Marker[] {forward, backward});
        EdgeMarks marks = new EdgeMarks();
        marks.put(ac, new EdgeMark(1));
        marks.put(bc, new EdgeMark(1));
        DataMap settings = new DataMap();
        settings.put(g, new GraphSettings(true));
        g.setData(RouterFlags.NODE_DATA, settings);
        StopIndex stops = new StopIndex();
        stops.add(new Stop(0));
        stops.add(new Stop(2));
        router.setScale(stops);
        router.routeEdges(g, layout, map, new GraphBuilder(g, map), markers, edgeMarkers, marks);
        fg = (NodeRef) layout.getLine(1).getNodes().first();
        bg = (NodeRef) layout.getLine(2).getNodes().first();
    }

    @Test
    void routeEdgesBundlesThroughGroupNodes() {
        bundle();
        assertEquals(4, layout.lineCount());
        assertSame(c, layout.getLine(3).getNodes().first());
        // hops from the sources into the backward group, a bridge on to the forward group, one
        // shared hop from there to C
        EdgeRef hop = hop(a, bg);
        hop(b, bg);
        hop(bg, fg);
        EdgeRef shared = hop(fg, c);
        assertNull(a.edgeTo(c));
        assertNull(b.edgeTo(c));
        assertArrayEquals(new Marker[] {forward}, (Marker[]) markers.get(hop));
        assertArrayEquals(new Marker[] {backward}, (Marker[]) markers.get(shared));
        // forward group: source stops 2 and 10 give 6, clamped to the target stop 0
        assertEquals(0, map.getNodeLayout(fg).stop().position());
        // backward group: target stop 0 clamped into the source stops 2..10
        assertEquals(2, map.getNodeLayout(bg).stop().position());
    }

    @Test
    void emitSegmentsRebuildsBundledPaths() {
        bundle();
        g.setPosition(fg, 20, 40);
        g.setPosition(bg, 20, 70);
        for (EdgeCursor it = g.edges(); it.hasMore(); it.advance()) {
            g.setPoints(it.current(), g.segmentsOf(it.current()));
        }
        // a bend on a hop only the backward pass walks, and one on the hop only the forward pass walks
        g.pathOf(hop(a, bg)).append(5, 90);
        g.pathOf(hop(fg, c)).append(25, 20);
        HashSet store = new HashSet();
        router.emitSegments(g, layout, map, store);
        assertEquals("[(5,105), (5,90), (20,70), (20,40), (25,20), (25,5)]", path(ac));
        assertEquals("[(45,105), (20,70), (20,40), (25,20), (25,5)]", path(bc));
        assertTrue(store.contains(new PointKey(ac, new Point(20, 40), null)));
        assertTrue(!g.isPinned(fg) && !g.isPinned(bg));
    }

    @Test
    void routeAllEdgesBevelsSharpBends() {
        RouteLine top = layout.addLine(0);
        RouteLine bottom = layout.addLine(10);
        EdgeRef e = edge(node(top, 0, 0), node(bottom, 0, 0), "F", null);
        setPath(e, 0, 0, 0, 100, 40, 100, 40, 200);
        // an upward step turning horizontal, then a zigzag that does not end upward: both
        // corners stay
        EdgeRef down = edge(node(top, 60, 0), node(bottom, 60, 0), "F", null);
        setPath(down, 0, 0, 0, 100, 40, 100, 40, 50, 40, 80);
        router.routeAllEdges(g, map, new HashSet(), w -> w > 7 && w < 7.1 ? 5 : 0);
        assertEquals("[(0,0), (0,95), (5,100), (35,100), (40,105), (40,200)]", path(e));
        assertEquals("[(0,0), (0,100), (40,100), (40,50), (40,80)]", path(down));
        router.reset(g);
    }

    private EdgeRef hop(NodeRef s, NodeRef t) {
        EdgeRef e = s.edgeTo(t);
        assertSame(s, e.source());
        return e;
    }

    private void setPath(EdgeRef e, int... xy) {
        SegmentList points = new SegmentList();
        for (int i = 0; i < xy.length; i += 2) {
            points.add(new Point(xy[i], xy[i + 1]));
        }
        g.setPoints(e, points);
    }

    private String path(EdgeRef e) {
        StringBuilder s = new StringBuilder();
        for (Object o : g.segmentsOf(e)) {
            Point p = (Point) o;
            s.append(s.length() == 0 ? "[" : ", ").append("(" + (int) p.x + "," + (int) p.y + ")");
        }
        return s.append("]").toString();
    }
}

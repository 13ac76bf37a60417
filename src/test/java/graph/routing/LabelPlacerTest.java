package graph.routing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import graph.base.DataMap;
import graph.base.NodeRef;
import graph.geom.Bounds;
import graph.geom.Point;
import graph.geom.Segment2D;
import graph.layout.LayoutKeys;
import graph.layout.NodeInsets;
import graph.layout.NodeRegion;
import graph.layout.RouteOption;
import graph.layout.RoutingGraph;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class LabelPlacerTest {
    @Test
    void placeLabelsKeepsTheLabelDistanceAcrossTheSide() {
        RoutingGraph g = new RoutingGraph();
        LayoutMap map = new LayoutMap();
        NodeRef n = g.createNode(100, 200, 40, 20);
        LabelledNodeLayout nl = new LabelledNodeLayout(0, new NodeInsets(2, 3));
        nl.routeSide = new RouteSide((byte) 1);
        map.setNodeLayout(n, nl);
        // a label of size 8 on a top corner, 6 thick across the side
        Segment2D shape = new Segment2D(0, 0, 8, 6, 1, 0);
        Segment segment = new Segment(new Corner(0, true), new Segment.Label(8, shape), 0, 10, 2, 4);
        DataMap segments = new DataMap();
        segments.put(n, Arrays.asList(segment));
        g.setData(RouteOption.SEGMENTS, segments);
        DataMap regions = new DataMap();
        regions.put(n, new NodeRegion[] {new NodeRegion(-30, 0, 4, 4)});
        g.setData(LayoutKeys.NODE_REGIONS, regions);

        new LabelPlacer().placeLabels(g, map, (byte) 1, false);

        // border 0 lies at 0 across; the label keeps a gap of 4 from it, so its centre goes to
        // -3 - 4 = -7 (not to the limit -3 of the insets)
        assertEquals(new Point(16, -7), shape.getCenter());
        assertEquals(-27, segment.getPosition());
        assertEquals(10, nl.getBorder(0).distanceTo(new Bounds(16, 16, 0)));
        // the region widens border 3 to -20 over its range
        assertEquals(20, nl.getBorder(3).distanceTo(new Bounds(22, 22, 0)));
        assertEquals(100, g.getNodeRect(n).getX());
    }
}

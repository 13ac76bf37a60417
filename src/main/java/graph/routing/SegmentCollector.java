package graph.routing;

import graph.base.NodeDataMap;
import graph.base.NodeRef;
import graph.layout.RouteOption;
import graph.layout.RoutingGraph;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Gathers the labelled segments of a node from the graph's RouteOption.SEGMENTS data map.
 */
final class SegmentCollector
{
    private SegmentCollector()
    {
    }

    /**
     * Returns a new list of the node's segments, or null when it has none.
     */
    static ArrayList collect(NodeRef node, RoutingGraph graph)
    {
        NodeDataMap map = graph.getData(RouteOption.SEGMENTS);
        Collection segments = map != null ? (Collection) map.get(node) : null;
        return segments != null ? new ArrayList(segments) : null;
    }
}

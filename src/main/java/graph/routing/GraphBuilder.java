package graph.routing;

import graph.base.EdgeRef;
import graph.base.NodeRef;
import graph.geom.Point;
import graph.layout.NodeRect;
import graph.layout.RoutingGraph;

/**
 * Adds the group nodes, hops and bridges of edge bundling to a graph, with their layout data.
 * addEdge(a, b, …) and addBridge(a, b, …) create an edge from b to a, the direction in which
 * EdgeRouter's hop walks end at the original edge's ends.
 */
class GraphBuilder implements EdgeSortHost
{
    private final RoutingGraph graph;
    private final LayoutMap map;

    GraphBuilder(RoutingGraph graph, LayoutMap map)
    {
        this.graph = graph;
        this.map = map;
    }

    /**
     * Adds a pinned point-sized node at the end of the line, with the line's rank as its level.
     */
    NodeRef addNode(RouteLine line, Object key)
    {
        NodeRef node = graph.createNode(0, 0, 0, 0);
        graph.pin(node);
        line.getNodes().add(node);
        map.setNodeLayout(node, new MutableConstraint(1, line.rank()));
        return node;
    }

    /**
     * Adds a hop from source to target for the original edge. Where atTarget or atSource is set,
     * the hop takes over the original's port and constraint at that end.
     */
    EdgeRef addEdge(NodeRef target, NodeRef source, EdgeRef original, boolean atTarget, boolean atSource)
    {
        EdgeRef hop = addBridge(target, source, original);
        EdgeInfo info = map.getEdgeInfo(original);
        if (atSource) {
            graph.setSourcePoint(hop, graph.getSourcePoint(original));
            map.setConstraint(hop, true, info.getSourceConstraint());
        }
        if (atTarget) {
            graph.setTargetPoint(hop, graph.getTargetPoint(original));
            map.setConstraint(hop, false, info.getTargetConstraint());
        }
        return hop;
    }

    /**
     * Adds an edge from source to target with the metrics of the original edge, which may be null.
     * It carries no group key.
     */
    EdgeRef addBridge(NodeRef target, NodeRef source, EdgeRef original)
    {
        EdgeRef edge = graph.createEdge(source, target);
        EdgeInfo info = original != null ? map.getEdgeInfo(original) : null;
        map.setEdgeInfo(edge, info != null ? new EdgeInfo(null, null, info.isOneWay(), info.metrics())
                                           : new EdgeInfo(null, null, false, null));
        return edge;
    }

    /**
     * Returns the centre of the group's node.
     */
    public Point getLocation(RouteItem group)
    {
        NodeRect r = graph.getNodeRect(((EdgeGroup) group).node);
        return new Point(r.getX() + r.getWidth() / 2, r.getY() + r.getHeight() / 2);
    }
}

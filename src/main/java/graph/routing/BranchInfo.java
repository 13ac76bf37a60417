package graph.routing;

import graph.base.EdgeRef;
import graph.base.NodeDataMap;
import graph.layout.RoutingGraph;
import java.util.HashSet;

/**
 * In branch mode, names the edges that are kept out of grouping. A graph holds it in its KEY data
 * map under the graph itself.
 */
class BranchInfo
{
    static final Object KEY = "BranchInfo.KEY";

    private final HashSet excluded = new HashSet();

    /**
     * Returns the graph's branch info, or null.
     */
    static BranchInfo of(RoutingGraph graph)
    {
        NodeDataMap map = graph.getData(KEY);
        return map != null ? (BranchInfo) map.get(graph) : null;
    }

    void exclude(EdgeRef edge)
    {
        excluded.add(edge);
    }

    boolean isBranching()
    {
        return !excluded.isEmpty();
    }

    boolean excludes(EdgeRef edge)
    {
        return excluded.contains(edge);
    }
}

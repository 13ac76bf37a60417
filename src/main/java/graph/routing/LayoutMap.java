package graph.routing;

import graph.base.EdgeRef;
import graph.base.NodeRef;
import graph.layout.PortConstraint;
import graph.layout.RoutingGraph;
import java.util.HashMap;

/**
 * The layout data of the nodes and edges of a graph. As a RouteSink it records chosen constraints
 * in the edges' EdgeInfo; as a PortResolver it reads them back, any side where none is set.
 */
class LayoutMap implements RouteSink, PortResolver
{
    private static final PortConstraint ANY_SIDE = PortConstraint.create((byte) 0, false);

    private final HashMap nodeLayouts = new HashMap();
    private final HashMap edgeInfos = new HashMap();

    void setNodeLayout(NodeRef node, NodeLayout layout)
    {
        nodeLayouts.put(node, layout);
    }

    NodeLayout getNodeLayout(NodeRef node)
    {
        return (NodeLayout) nodeLayouts.get(node);
    }

    void setEdgeInfo(EdgeRef edge, EdgeInfo info)
    {
        edgeInfos.put(edge, info);
    }

    EdgeInfo getEdgeInfo(EdgeRef edge)
    {
        return (EdgeInfo) edgeInfos.get(edge);
    }

    public void setConstraint(EdgeRef edge, boolean atSource, PortConstraint constraint)
    {
        getEdgeInfo(edge).setConstraint(atSource, constraint);
    }

    public PortConstraint getNearPort(RoutingGraph graph, LayoutMap labels, EdgeRef edge)
    {
        PortConstraint pc = labels.getEdgeInfo(edge).getSourceConstraint();
        return pc != null ? pc : ANY_SIDE;
    }

    public PortConstraint getFarPort(RoutingGraph graph, LayoutMap labels, EdgeRef edge)
    {
        PortConstraint pc = labels.getEdgeInfo(edge).getTargetConstraint();
        return pc != null ? pc : ANY_SIDE;
    }
}

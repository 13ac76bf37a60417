package graph.routing;

import graph.base.EdgeRef;
import graph.layout.PortConstraint;
import graph.layout.RoutingGraph;

/**
 * Gives the constraints of an edge's near (source) and far (target) end; never null.
 */
interface PortResolver
{
    PortConstraint getFarPort(RoutingGraph graph, LayoutMap labels, EdgeRef edge);

    PortConstraint getNearPort(RoutingGraph graph, LayoutMap labels, EdgeRef edge);
}

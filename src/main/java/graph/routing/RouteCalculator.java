/*
 * Reads node widths and heights from the routing graph's node rectangles, looking the node up
 * again on every call.
 */
package graph.routing;

import graph.base.NodeRef;
import graph.layout.RoutingGraph;

/**
 * Gives the sizes of the nodes of a graph.
 */
class RouteCalculator
{
    private final RoutingGraph graph;

    RouteCalculator(RoutingGraph graph)
    {
        this.graph = graph;
    }

    /**
     * A static helper: the calculator is passed in, and its graph supplies the node's rectangle.
     */
    static double widthOf(RouteCalculator calculator, NodeRef node)
    {
        return calculator.graph.getNodeRect(node).getWidth();
    }

    static double heightOf(RouteCalculator calculator, NodeRef node)
    {
        return calculator.graph.getNodeRect(node).getHeight();
    }
}

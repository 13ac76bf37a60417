package graph.routing;

import graph.base.EdgeRef;
import graph.layout.PortConstraint;

/**
 * Receives the port constraints chosen for edge ends.
 */
interface RouteSink
{
    void setConstraint(EdgeRef edge, boolean atSource, PortConstraint constraint);
}

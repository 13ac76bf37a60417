package graph.routing;

import graph.base.EdgeRef;
import graph.layout.PortConstraint;

/**
 * A route segment from a source key to a target key, with the constraints of its ends.
 */
class RouteSegment extends RouteBase implements RouteResult
{
    final Object source;
    final Object target;
    final PortConstraint sourceConstraint;
    final PortConstraint targetConstraint;

    RouteSegment(LayoutContext context, EdgeRef edge, Object source, Object target,
        PortConstraint sourceConstraint, double weight, PortConstraint targetConstraint, Object data)
    {
        super(context);
        this.edge = edge;
        this.source = source;
        this.target = target;
        this.sourceConstraint = sourceConstraint;
        this.weight = weight;
        this.targetConstraint = targetConstraint;
        this.data = data;
    }

    /**
     * Records that the segment was built from a reversed one.
     */
    void markReversed(boolean reversed)
    {
        this.reversed = reversed;
    }
}

package graph.routing;

import graph.base.EdgeRef;

/**
 * Base of the route segments: the context they are built in, the edge they belong to with its
 * weight and data, and whether they run reversed.
 */
abstract class RouteBase
{
    private final LayoutContext context;
    protected EdgeRef edge;
    protected double weight;
    protected Object data;
    protected boolean reversed;

    RouteBase(LayoutContext context)
    {
        this.context = context;
    }

    public void setReversed(boolean reversed)
    {
        this.reversed = reversed;
    }

    public boolean isReversed()
    {
        return reversed;
    }

    public LayoutContext getContext()
    {
        return context;
    }

    public EdgeRef getEdge()
    {
        return edge;
    }

    public double getWeight()
    {
        return weight;
    }

    public Object getData()
    {
        return data;
    }
}

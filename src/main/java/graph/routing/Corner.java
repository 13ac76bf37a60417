package graph.routing;

/**
 * The bend of an edge segment beside a node: its position along the node's side, and whether it
 * lies on the top (left) side.
 */
class Corner
{
    private final double position;
    private final boolean top;

    Corner(double position, boolean top)
    {
        this.position = position;
        this.top = top;
    }

    double getPosition()
    {
        return position;
    }

    boolean isTop()
    {
        return top;
    }
}

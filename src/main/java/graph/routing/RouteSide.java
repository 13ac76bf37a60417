package graph.routing;

/**
 * The direction in which a node's edges are routed.
 */
class RouteSide
{
    private final byte direction;

    RouteSide(byte direction)
    {
        this.direction = direction;
    }

    byte getDirection()
    {
        return direction;
    }
}

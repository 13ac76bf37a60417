package graph.routing;

/**
 * A position a node may be held at.
 */
class Stop
{
    private final int position;

    Stop(int position)
    {
        this.position = position;
    }

    int position()
    {
        return position;
    }
}

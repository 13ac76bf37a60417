package graph.layout;

/**
 * A port option of a node with the number of edges that may use it.
 */
public class EdgeEntry
{
    private final RouteOption option;
    private final int count;

    public EdgeEntry(RouteOption option, int count)
    {
        this.option = option;
        this.count = count;
    }

    public RouteOption getOption()
    {
        return option;
    }

    public int getCount()
    {
        return count;
    }
}

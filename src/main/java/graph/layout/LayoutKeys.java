package graph.layout;

/**
 * Keys of graph data maps.
 */
public final class LayoutKeys
{
    /**
     * Maps a node to its NodeRegion array.
     */
    public static final Object NODE_REGIONS = "LayoutKeys.NODE_REGIONS";

    private LayoutKeys()
    {
    }
}

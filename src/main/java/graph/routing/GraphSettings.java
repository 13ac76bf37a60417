package graph.routing;

/**
 * Settings of a graph, kept in its RouterFlags.NODE_DATA map under the graph itself.
 */
class GraphSettings
{
    private final boolean enabled;

    GraphSettings(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * Whether group nodes take stops.
     */
    boolean isEnabled()
    {
        return enabled;
    }
}

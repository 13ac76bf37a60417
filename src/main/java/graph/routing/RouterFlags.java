package graph.routing;

/**
 * Shared flags and keys of the routing passes.
 */
final class RouterFlags
{
    /**
     * A control flag the passes read but never set; it stays false, under which every pass runs
     * straight through.
     */
    static boolean abort;

    /**
     * Key of the graph data map that maps the graph to its GraphSettings.
     */
    static final Object NODE_DATA = "RouterFlags.NODE_DATA";

    private RouterFlags()
    {
    }
}

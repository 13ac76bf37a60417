package graph.routing;

/**
 * A mark on an edge; level 1 marks an edge from a single source.
 */
class EdgeMark
{
    static final EdgeMark DEFAULT = new EdgeMark(1);

    private final int level;

    EdgeMark(int level)
    {
        this.level = level;
    }

    int level()
    {
        return level;
    }
}

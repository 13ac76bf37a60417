package graph.base;

/**
 * Walks a sequence of edges.
 */
public interface EdgeCursor
{
    boolean hasMore();

    EdgeRef current();

    void advance();
}

package graph.base;

/**
 * Walks a sequence of nodes.
 */
public interface NodeCursor
{
    boolean ok();

    NodeRef node();

    void next();
}

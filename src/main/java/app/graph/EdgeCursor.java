/*
 * A forward walk over edges: toFirst, then edge() while ok(), then next().
 */
package app.graph;

public interface EdgeCursor {
    void toFirst();

    boolean ok();

    EdgeRef edge();

    void next();
}

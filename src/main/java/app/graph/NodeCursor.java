/*
 * A forward walk over nodes; node() is valid only while ok() holds.
 */
package app.graph;

public interface NodeCursor {
    boolean ok();

    NodeRef node();

    void next();
}

package app.graph;

/**
 * An int per node.
 */
public interface NodeIndex {
    int getInt(Object node);

    void assign(Object node, int value);
}

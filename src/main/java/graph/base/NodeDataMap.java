package graph.base;

/**
 * Read access to data kept per node, edge or graph.
 */
public interface NodeDataMap
{
    Object get(Object key);

    boolean getBool(Object key);

    double getDouble(Object key);

    int getInt(Object key);
}

package graph.base;

/**
 * Write access to data kept per node, edge or graph.
 */
public interface DataWriter
{
    void set(Object key, Object value);

    void setBool(Object key, boolean value);

    void setDouble(Object key, double value);

    void setInt(Object key, int value);
}

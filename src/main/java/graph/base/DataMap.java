package graph.base;

import java.util.HashMap;

/**
 * A data map backed by a hash map. Typed reads of a missing key give false or 0.
 */
public class DataMap extends HashMap implements NodeDataMap
{
    public boolean getBool(Object key)
    {
        return Boolean.TRUE.equals(get(key));
    }

    public double getDouble(Object key)
    {
        Object value = get(key);
        return value != null ? ((Number) value).doubleValue() : 0;
    }

    public int getInt(Object key)
    {
        Object value = get(key);
        return value != null ? ((Number) value).intValue() : 0;
    }
}

/*
 * Converts keys and values between two forms and reads a value's source and target keys.
 */
package graph.routing;

public interface KeyAdapter
{
    public Object toInternal(Object key);

    public Object toExternal(Object key);

    public Object wrapValue(Object o);

    public Object unwrapValue(Object o);

    public Object getSourceKey(Object value);

    public Object getTargetKey(Object value);

}

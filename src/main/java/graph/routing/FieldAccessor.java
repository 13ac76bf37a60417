/*
 * Lets map-based code read and write the data field of RoutingItem objects. get and set cast the
 * item to RoutingItem and access that field directly, so any other item type fails with
 * ClassCastException. The typed getters return constant defaults (false or 0), and the typed
 * setters ignore their value.
 */
package graph.routing;

import graph.base.DataWriter;
import graph.base.NodeDataMap;

/**
 * Accessor that reads and writes the data field of routing items.
 */
final class FieldAccessor implements DataWriter, NodeDataMap
{
  public Object get(final Object item)
  {
    return ((RoutingItem) item).data;
  }


  public boolean getBool(final Object item)
  {
    return false;
  }


  public double getDouble(final Object item)
  {
    return 0;
  }


  public int getInt(final Object item)
  {
    return 0;
  }


  public void set(final Object item, final Object value)
  {
    ((RoutingItem) item).data = value;
  }


  public void setBool(final Object item, final boolean value)
  {
  }


  public void setDouble(final Object item, final double value)
  {
  }


  public void setInt(final Object item, final int value)
  {
  }
}

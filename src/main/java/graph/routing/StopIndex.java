package graph.routing;

import java.util.HashMap;

/**
 * The stops of a layout, looked up by position.
 */
class StopIndex
{
    private final HashMap stops = new HashMap();

    void add(Stop stop)
    {
        stops.put(Integer.valueOf(stop.position()), stop);
    }

    /**
     * Returns the stop at the position, or null.
     */
    Stop stopAt(int position)
    {
        return (Stop) stops.get(Integer.valueOf(position));
    }
}

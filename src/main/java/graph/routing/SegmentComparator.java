/*
 * Sorts Segment objects by their corner's position, ascending, through NumberUtils.compare.
 */
package graph.routing;

import graph.util.NumberUtils;
import java.util.Comparator;

/**
 * Orders segments by the position of their corners.
 */
class SegmentComparator implements Comparator
{
    SegmentComparator(EntryFactory marker)
    {
    }

    /**
     * Both arguments must be Segment instances; anything else fails the cast with
     * ClassCastException.
     */
    public int compare(Object a, Object b)
    {
        return NumberUtils.compare(((Segment) a).getCorner().getPosition(),
                                   ((Segment) b).getCorner().getPosition());
    }
}

package graph.routing;

import java.util.Comparator;

/**
 * Sorts the edge-groups so that the leftmost edge-group is first in the list.
 */
class EdgeSorter implements Comparator
{

    /**
     * The layouter that uses this edge sorter.
     */
    private final EdgeSortHost layouter;

    /**
     * Initialize the edge sorter.
     *
     * @param owner layouter
     */
    EdgeSorter(EdgeSortHost owner)
    {
        layouter = owner;
    }

    /**
     * @see Comparator#compare(Object, Object)
     */
    @Override
	public int compare(Object one, Object two)
    {
        // Equal x gives 0. Locations are read on every comparison, so they must not change during
        // a sort.
        RouteItem r1 = (RouteItem) one;
        RouteItem r2 = (RouteItem) two;
        // sorted by x coordinate
        return graph.util.NumberUtils.compare(layouter.getLocation(r1).x, layouter.getLocation(r2).x);
    }

}

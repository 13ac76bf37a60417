package graph.routing;

import graph.base.SegmentList;

/**
 * One line (layer) of a route layout: its nodes in order and its rank.
 */
class RouteLine
{
    private final SegmentList nodes = new SegmentList();
    private final int rank;

    RouteLine(int rank)
    {
        this.rank = rank;
    }

    SegmentList getNodes()
    {
        return nodes;
    }

    int rank()
    {
        return rank;
    }
}

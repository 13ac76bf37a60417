package graph.routing;

import graph.geom.Point;

/**
 * Gives the locations of edge groups.
 */
interface EdgeSortHost
{
    Point getLocation(RouteItem group);
}

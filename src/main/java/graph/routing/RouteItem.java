package graph.routing;

/**
 * An item that EdgeSorter orders by location, such as an edge group.
 */
class RouteItem
{
}

package graph.routing;

/**
 * A segment built for routing.
 */
interface RouteResult
{
}

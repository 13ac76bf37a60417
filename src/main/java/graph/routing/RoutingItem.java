package graph.routing;

/**
 * An item that carries one data value.
 */
class RoutingItem
{
    Object data;
}

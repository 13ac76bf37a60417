package graph.routing;

/**
 * Gives the size of a bevel for an edge weight.
 */
interface SpacingFunction
{
    double apply(double weight);
}

package graph.routing;

import java.util.HashMap;

/**
 * Maps an edge to its EdgeMark.
 */
class EdgeMarks extends HashMap
{
}

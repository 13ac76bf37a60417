package graph.base;

import java.util.HashMap;

/**
 * Maps an edge to the array of markers it carries.
 */
public class MarkerMap extends HashMap
{
}

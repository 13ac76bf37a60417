package graph.util;

import graph.base.MarkerMap;

/**
 * Maps an original edge to the markers it carries before its edges are bundled.
 */
public class EdgeMarkers extends MarkerMap
{
}

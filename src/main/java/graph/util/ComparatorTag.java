package graph.util;

import java.util.Comparator;

/**
 * Marks a comparator of graph elements.
 */
public interface ComparatorTag extends Comparator
{
}

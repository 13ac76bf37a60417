/*
 * Orders edges by combining several supplied comparators, with the order array (indexed by node
 * index) choosing the branch. A negative entry for an edge's target makes that edge compare
 * through the source of a neighbouring out-edge instead of its target. When both targets have
 * non-negative entries, edges compare by target position, then depthComparator, then the
 * replaceable fallback, and finally edge index. Distinct edges therefore never compare equal in
 * that branch.
 */
package graph.routing;

import java.util.Comparator;
import graph.base.EdgeRef;
import graph.base.NodeRef;
import graph.util.ComparatorTag;
import graph.util.NumberUtils;

/**
 * Orders edges consistently using previously computed comparators.
 */
final class EdgeComparator implements Comparator, ComparatorTag
{
  private final Comparator sourceComparator;
  private final Comparator positionComparator;
  private final Comparator slopeComparator;


  private final Comparator spanComparator;
  private final Comparator depthComparator;
  private Comparator fallbackComparator;
  /**
   * Read by target node index, so it must cover every node index that appears as a target.
   */
  private final int[] order;


  /**
   * Creates a comparator from already initialized helpers.
   *
   * @param order row indexes
   * @param sourceComparator comparator on source nodes
   * @param positionComparator comparator on probe nodes
   * @param slopeComparator comparator on edge slopes
   * @param spanComparator comparator on edge spans
   * @param depthComparator comparator for recursive edges
   * @param fallbackComparator fallback ordering comparator
   */
  EdgeComparator(final int[] order, final Comparator sourceComparator,
                 final Comparator positionComparator,
                 final Comparator slopeComparator,
                 final Comparator spanComparator,
                 final Comparator depthComparator,
                 final Comparator fallbackComparator)
  {
    this.order = order;
    this.sourceComparator = sourceComparator;
    this.positionComparator = positionComparator;
    this.slopeComparator = slopeComparator;
    this.spanComparator = spanComparator;
    this.fallbackComparator = fallbackComparator;
    this.depthComparator = depthComparator;
  }


  /**
   * Returns the current fallback comparator.
   *
   * @return fallback comparator
   */
  Comparator getFallbackComparator()
  {
    return this.fallbackComparator;
  }


  /**
   * Installs a fallback comparator for unresolved cases.
   *
   * @param fallbackComparator fallback comparator
   */
  void setFallbackComparator(final Comparator fallbackComparator)
  {
    this.fallbackComparator = fallbackComparator;
  }


  /**
   * Compares two edges using the preconfigured strategy.
   *
   * @param left first edge
   * @param right second edge
   * @return comparison result
   */
  public int compare(final Object left, final Object right)
  {
    final EdgeRef e1 = (EdgeRef) left;
    final EdgeRef e2 = (EdgeRef) right;
    final NodeRef s1 = e1.source();
    final NodeRef s2 = e2.source();
    final NodeRef t1 = e1.target();
    final NodeRef t2 = e2.target();
    if (this.order[t1.index()] < 0)
    {
      // Takes the next out-edge, or the previous one when this edge is last. The edge therefore
      // needs a sibling out-edge; otherwise l1 is null and l1.source() throws.
      final EdgeRef l1 = e1.nextOutEdge() == null ? e1.prevOutEdge() :
                              e1.nextOutEdge();
      final NodeRef v1 = l1.source();
      if (this.order[t2.index()] < 0)
      {
        final EdgeRef l2 = e2.nextOutEdge() == null ? e2.prevOutEdge() :
                                e2.nextOutEdge();
        final NodeRef v2 = l2.source();
        final int c1 = this.positionComparator.compare(s1, v1);
        final int c2 = this.positionComparator.compare(s2, v2);
        // If the two edges fall on opposite sides of their reference nodes (c1 < 0 with c2 >= 0, or
        // c1 >= 0 with c2 < 0), that alone decides the result. A c1 or c2 of 0 counts as the
        // non-negative side.
        if (c1 < 0)
        {
          if (c2 >= 0)
            return 1;
        }
        else if (c2 < 0)
          return -1;
        // Neighbour sources, slopes and spans are compared in reverse argument order, so larger
        // values come first.
        int c = this.positionComparator.compare(v2, v1);
        if (c == 0)
          c = this.slopeComparator.compare(l2, l1);
        if (c == 0)
          c = this.spanComparator.compare(l2, l1);
        if (c == 0)
          c = NumberUtils.compare(t1.index(), t2.index()) * c1;
        return c;
      }
      // Only e1's target is negative here, and the result depends on e1 alone; e2 is not
      // consulted.
      return this.positionComparator.compare(v1, s1);
    }
    if (this.order[t2.index()] < 0)
    {
      final NodeRef v2 = e2.nextOutEdge() == null ? e2.prevOutEdge().source() :
                                   e2.nextOutEdge().source();
      // Mirror case: only e2's target is negative, and the result depends on e2 alone.
      return this.positionComparator.compare(s2, v2);
    }
    int c = this.positionComparator.compare(t1, t2);
    if (c == 0)
    {
      c = this.depthComparator.compare(e1, e2);
      if (c == 0)
      {
        // setFallbackComparator can replace the fallback between sorts. The index comparison below
        // keeps the result deterministic whatever fallback is installed.
        c = this.fallbackComparator.compare(e1, e2);
        if (c == 0)
          c = NumberUtils.compare(e1.index(), e2.index());
      }
    }
    return c;
  }
}

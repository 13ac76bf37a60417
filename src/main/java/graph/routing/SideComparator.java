/*
 * Orders edges by how their near and far port sides relate, using the constraints a PortResolver
 * returns for each edge. Each side becomes an index through SideMath.toIndex, and the
 * near-minus-far difference modulo 4 decides a rank. Edges whose difference is 2 sort after all
 * others, and ties fall back to the side indexes.
 */
package graph.routing;

import java.util.Comparator;
import graph.layout.RoutingGraph;
import graph.layout.PortConstraint;
import graph.base.EdgeRef;
import graph.util.NumberUtils;

/**
 * Compares routed sides using cached metadata.
 */
final class SideComparator implements Comparator
{
  RoutingGraph graph;
  LayoutMap labels;

  /**
   * Mapping between two sides.
   */
  final int sideOrder[] = {0, 0, 1, 0};

  private final PortResolver resolver;


  /**
   * Uses the metadata map to get edge labels.
   *
   * @param resolver cached resolver
   * @param graph routing graph
   * @param labels layout labels
   */
  SideComparator(final PortResolver resolver, final RoutingGraph graph,
                 final LayoutMap labels)
  {
    this.resolver = resolver;
    this.graph = graph;
    this.labels = labels;
  }


  public int compare(final Object a, final Object b)
  {
    // All four resolver results are dereferenced below, so the resolver must return a non-null
    // constraint for every compared edge.
    final PortConstraint leftFarport =
        this.resolver.getFarPort(graph, labels,
                              (EdgeRef) a);
    final PortConstraint rightFarport =
        this.resolver.getFarPort(graph, labels,
                              (EdgeRef) b);
    final PortConstraint leftNearport =
        this.resolver.getNearPort(graph, labels,
                              (EdgeRef) a);
    final PortConstraint rightNearport =
        this.resolver.getNearPort(graph, labels,
                              (EdgeRef) b);
    final int leftFar = SideMath.toIndex(leftFarport.getSide(), 2);
    final int rightFar = SideMath.toIndex(rightFarport.getSide(), 2);
    final int leftNear = SideMath.toIndex(leftNearport.getSide(), 0);
    final int rightNear = SideMath.toIndex(rightNearport.getSide(), 0);
    int lDiff = leftNear - leftFar;
    int rDiff = rightNear - rightFar;
    // Adding 4 and masking with 3 reduces the difference modulo 4. For example, near 0 and far 3
    // give -3, which becomes 1.
    lDiff = (4 + lDiff) & 0x03;
    rDiff = (4 + rDiff) & 0x03;
    // When both differences are 2, the order is inverted: the edge whose smaller side index is
    // larger comes first.
    if (lDiff == 2 && rDiff == 2)
      return NumberUtils.compare(Math.min(rightFar, rightNear), Math
                                           .min(leftFar, leftNear));
    // sideOrder gives rank 1 only to difference 2, and rank 0 to differences 0, 1 and 3.
    final int leftRank = this.sideOrder[lDiff];
    final int rightRank = this.sideOrder[rDiff];
    // Equal ranks compare the far indexes in ascending order.
    if (leftRank == rightRank)
      return NumberUtils.compare(leftFar, rightFar);
    return NumberUtils.compare(leftRank, rightRank);
  }
}

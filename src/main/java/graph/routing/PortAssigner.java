/*
 * Chooses port constraints for edge ends on one side, identified by the side byte given at
 * construction, and records them in a RouteSink. routeEdge checks each end separately, skipping
 * type-15 end nodes. It calls assignSide only when the edge carries candidate ports for that end
 * or the constraint map holds a value for the end node. assignSide builds an EdgeCandidateSelector
 * for the end node and lets EdgeCandidateSelector.selectNode pick the constraint. buildAdjustment
 * turns a chosen RouteOption into a PortConstraint and may pin the edge's end point.
 */
package graph.routing;

import java.util.Collection;
import java.util.HashSet;
import graph.layout.RoutingGraph;
import graph.layout.PortConstraint;
import graph.layout.RouteOption;
import graph.layout.EdgeChain;
import graph.base.EdgeRef;
import graph.base.NodeRef;
import graph.base.NodeDataMap;
import graph.geom.Point;

/**
 * Routes ports for one side.
 */
class PortAssigner
{
  /**
   * Passed to RouteOption.getSideCode, getX and getY, so one option can yield different codes and
   * coordinates for different assigners.
   */
  private byte side;
  private int spacing;


  /**
   * Initializes the port assigner.
   *
   * @param side target side
   * @param spacing spacing between ports
   */
  public PortAssigner(final byte side, final int spacing)
  {
    this.side = side;
    this.spacing = spacing;
  }


  /**
   * Assigns one side placement for an edge source or sink.
   *
   * @param edge edge to place
   * @param labels layout labels
   * @param graph routing graph
   * @param sink route sink
   * @param isSource whether this is the source end point
   * @param constraints external constraint provider
   * @return the computed constraint
   */
  public PortConstraint assignSide(final EdgeRef edge, final LayoutMap labels,
                                   final RoutingGraph graph,
                                   final RouteSink sink,
                                   final boolean isSource,
                                   final NodeDataMap constraints)
  {
    // The end node is resolved before the selector is built: edge.source() for the source end,
    // otherwise edge.target().
    final PortConstraint pc = computeEdge(edge, graph,
                                          resolveEndpoint(isSource ?
                                                              edge.source() :
                                                              edge.target(),
                                                          labels,
                                                          constraints),
                                          isSource, labels, constraints);
    // A null result leaves the sink untouched, so any earlier constraint for that end stays in
    // place.
    if (pc != null)
      sink.setConstraint(edge, isSource, pc);
    return pc;
  }


  private static boolean hasPorts(final EdgeRef edge, final boolean sourceSide,
                                  final LayoutMap labels)
  {
    final Collection ports =
        sourceSide ? labels.getEdgeInfo(edge).getSourcePorts() :
        labels.getEdgeInfo(edge).getTargetPorts();
    // A null collection and an empty collection both count as having no ports.
    return ports != null && !ports.isEmpty();
  }


  private static boolean hasMappedValue(final NodeRef ref,
                                        final NodeDataMap map)
  {
    // A null map means there are no external constraints, and a mapped null value also counts as
    // absent.
    return map != null && map.get(ref) != null;
  }


  public boolean needsRouting(final EdgeRef edge, final boolean sourceSide,
                              final LayoutMap labels, final NodeDataMap cMap)
  {
    return hasPorts(edge, sourceSide, labels) ||
        hasMappedValue(sourceSide ? edge.source() : edge.target(), cMap);
  }


  /**
   * Assigns ports at both ends of an edge where needed.
   *
   * @param edge edge to route
   * @param graph routing graph
   * @param labels layout labels
   * @param sink output sink
   * @param constraints external constraint provider
   */
  public void routeEdge(final EdgeRef edge, final RoutingGraph graph,
                        final LayoutMap labels, final RouteSink sink,
                        final NodeDataMap constraints)
  {
    // end nodes of type 15 are skipped
    if (labels.getNodeLayout(edge.source()).getType() != 15 &&
        needsRouting(edge, true, labels, constraints))
      assignSide(edge, labels, graph, sink, true, constraints);
    // Source and target ends are handled independently, so an edge can receive zero, one or two
    // constraints.
    if (labels.getNodeLayout(edge.target()).getType() != 15 &&
        needsRouting(edge, false, labels, constraints))
      assignSide(edge, labels, graph, sink, false, constraints);
  }


  private EdgeCandidateSelector resolveEndpoint(final NodeRef node,
                                                final LayoutMap labels,
                                                final NodeDataMap cMap)
  {
    // nodes of type 15 are looked up through their representative
    final NodeRef clusterNode =
        (labels.getNodeLayout(node).getType() == 15) ?
        labels.getNodeLayout(node).getRepresentative() : node;
    // A type-15 node is looked up through its representative, so it gets whatever entry the
    // representative has in the map.
    if (cMap != null)
    {
      // Map values must be EdgeChain instances; anything else throws ClassCastException.
      final EdgeChain chain =
          (EdgeChain) cMap.get(clusterNode);
      if (chain != null)
        return new EdgeCandidateSelector(this, chain.entries(), null);
    }
    // Without a map or a matching entry, the selector is built from this assigner alone.
    return new EdgeCandidateSelector(this);
  }


  /**
   * Maps the port's side code and the given side code to directions and
   * returns the number of rotation steps between them (0 to 3).
   */
  final int computeSideIndexDelta(final int topSide, final int top,
                                   final int bottom, final int leftSide,
                                   final int left, final int right,
                                   final RouteOption port)
  {
    int newIndex = 0;
    // Codes 16, 32, 64, 128 and 255 are placeholders, replaced by the top, bottom, left, leftSide
    // and right arguments. Any other code passes through unchanged.
    int portSide = port.getSideCode(this.side);
    switch (portSide)
    {
      case 16:
        portSide = top;
        break;
      case 32:
        portSide = bottom;
        break;
      case 64:
        portSide = left;
        break;
      case 128:
        portSide = leftSide;
        break;
      case 255:
        portSide = right;
        break;
    }
    // Direction codes 1, 4, 2 and 8 map to indexes 0 to 3; any other code falls back to index 0.
    switch (portSide)
    {
      case 1:
        newIndex = 0;
        break;
      case 4:
        newIndex = 1;
        break;
      case 2:
        newIndex = 2;
        break;
      case 8:
        newIndex = 3;
        break;
    }
    int offsetIndex = 0;
    int referenceSide = topSide;
    switch (referenceSide)
    {
      case 16:
        referenceSide = top;
        break;
      case 32:
        referenceSide = bottom;
        break;
      case 64:
        referenceSide = left;
        break;
      case 128:
        referenceSide = leftSide;
        break;
      case 255:
        referenceSide = right;
        break;
    }
    switch (referenceSide)
    {
      case 1:
        offsetIndex = 0;
        break;
      case 4:
        offsetIndex = 1;
        break;
      case 2:
        offsetIndex = 2;
        break;
      case 8:
        offsetIndex = 3;
        break;
    }
    // Adding 4 keeps the difference in the range 0 to 3. For example, port index 1 with reference
    // index 3 gives 5 - 3 = 2.
    if (newIndex < offsetIndex)
      newIndex += 4;
    return newIndex - offsetIndex;
  }


  private PortConstraint computeEdge(final EdgeRef edge,
                                     final RoutingGraph graph,
                                     final EdgeCandidateSelector selector,
                                     final boolean sourceSide,
                                     final LayoutMap labels,
                                     final NodeDataMap cMap)
  {
    return EdgeCandidateSelector.selectNode(selector, edge, sourceSide, graph, labels, cMap);
  }


  private PortConstraint buildAdjustment(final RoutingGraph graph,
                                         final EdgeRef edge,
                                         final RouteOption port,
                                         final boolean sourceSide)
  {
    int newIndex;
    // topSide is 1 in both calls, so the reference index is 0 and the result is the port's own
    // index. At the source, 16 becomes 2, 32 becomes 1 and 255 becomes 2. At the target, 16
    // becomes 1, 32 becomes 2 and 255 becomes 1. In both, 64 gives 4 and 128 gives 8.
    if (sourceSide)
      newIndex = computeSideIndexDelta(1, 2, 1, 8, 4, 2, port);
    else
      newIndex = computeSideIndexDelta(1, 1, 2, 8, 4, 1, port);
    // Only strong options move the end point. The new point comes from the option's coordinates
    // for this side and spacing, and it replaces the edge's existing source or target point.
    if (port.isStrong())
    {
      final Point relPos = new Point(port.getX(this.side, this.spacing),
                                           port.getY(this.side, this.spacing));
      if (sourceSide)
        graph.setSourcePoint(edge, relPos);
      else
        graph.setTargetPoint(edge, relPos);
    }
    // Converts the index back to a direction code (0→1, 1→4, 2→2, 3→8) and keeps the option's
    // strong flag. For example, a source option with code 16 becomes a constraint on side 2.
    switch (newIndex)
    {
      case 1:
        return PortConstraint.create((byte) 4, port.isStrong());
      case 2:
        return PortConstraint.create((byte) 2, port.isStrong());
      case 3:
        return PortConstraint.create((byte) 8, port.isStrong());
      default:
        return PortConstraint.create((byte) 1, port.isStrong());
    }
  }


  /**
   * These static bridges let other classes in the package reach private methods and fields without
   * widening their visibility.
   */
  static PortConstraint adjustPort(final PortAssigner assigner,
                                   final RoutingGraph graph,
                                   final EdgeRef edge,
                                   final RouteOption port,
                                   final boolean sourceSide)
  {
    return assigner.buildAdjustment(graph, edge, port, sourceSide);
  }


  static boolean hasCandidatePorts(final EdgeRef edge, final boolean sourceSide,
                                   final LayoutMap labels)
  {
    return hasPorts(edge, sourceSide, labels);
  }


  /**
   * Fixes the port of the edge's far end (the end away from node) at the given position along the
   * band and records that end node as done. The port keeps its offset across the band.
   */
  static void assignPort(final RoutingGraph graph, final HashSet done,
                         final NodeRef node, final EdgeRef edge,
                         final double position)
  {
    final boolean atSource = edge.target() == node;
    final NodeRef end = atSource ? edge.source() : edge.target();
    final Point port = atSource ? graph.getSourcePoint(edge) :
                       graph.getTargetPoint(edge);
    final Point relPos = new Point(position - graph.getPosition(end), port.y);
    if (atSource)
      graph.setSourcePoint(edge, relPos);
    else
      graph.setTargetPoint(edge, relPos);
    done.add(end);
  }


  static byte getSide(final PortAssigner assigner)
  {
    return assigner.side;
  }


  static int getSpacing(final PortAssigner assigner)
  {
    return assigner.spacing;
  }
}

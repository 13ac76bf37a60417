/*
 * Precomputes one float sort key for each edge, then orders edges by comparing those keys. The
 * constructor builds the keys once by walking every line of the route layout node by node. Each
 * out-edge of the k-th node in a line gets the key k plus a small fraction taken from its source
 * point. Edges therefore group by their source's position in the line, then by where they leave
 * that node. Comparisons only read the table, so graph changes made after construction are not
 * reflected.
 */
package graph.routing;

import java.util.Comparator;
import graph.layout.RoutingGraph;
import graph.layout.PortConstraint;
import graph.base.EdgeRef;
import graph.base.NodeRef;
import graph.base.ListCursor;
import graph.geom.Point;
import graph.util.NumberUtils;

/**
 * Computes per-edge position offsets to determine output ordering.
 */
final class EdgeSlotComparator implements Comparator
{
  /**
   * Sort key per edge, indexed by EdgeRef.index(). An edge never reached through a layout line
   * keeps 0. An edge whose source appears in several lines keeps the key from the last one.
   */
  private final float[] offsets;


  /**
   * Builds the offset table for edges in the graph.
   *
   * @param graph the routing graph
   * @param layout the route layout
   * @param layoutMap the layout map
   */
  public EdgeSlotComparator(final RoutingGraph graph,
                            final RouteLayout layout, final LayoutMap layoutMap)
  {
    this.offsets = new float[graph.edgeCount()];
    for (int i = 0; i < layout.lineCount(); i++)
    {
      final RouteLine line = layout.getLine(i);
      // Counts the nodes already passed in this line and forms the integer part of each key.
      int offset = 0;
      ListCursor nodeCell = line.getNodes().firstCell();
      while (nodeCell != null)
      {
        NodeRef node = (NodeRef) nodeCell.getValue();
        for (EdgeRef outEdge = node.firstOutEdge();
             outEdge != null;
             outEdge = outEdge.nextOutEdge())
        {
          float basePosition = 0;
          final PortConstraint pc =
              layoutMap.getEdgeInfo(outEdge).getPortConstraint();
          final Point sp =
              graph.getSourcePoint(outEdge);
          // Coordinates are divided by 10000 so the fraction normally stays below the step of 1
          // between consecutive nodes. For example, the third node (offset 2) with an
          // unconstrained edge leaving at y = 1500 gets 2.15.
          if (pc == null || pc.isAtAnySide())
            basePosition = (float) (sp.y / 10000.0);
          else
            switch (pc.getSide())
            {
              // Side 4 keys on x shifted up by 0.3, and side 8 keys on negated x shifted down by
              // 0.3, which pulls the two apart. For example, x = 500 at offset 1 gives 1.35 on
              // side 4 and 0.65 on side 8.
              case 4:
                basePosition = (float) (sp.x / 10000.0) + 0.3f;
                break;
              case 8:
                basePosition = -(float) (sp.x / 10000.0) - 0.3f;
                break;
              default:
                basePosition = (float) (sp.y / 10000.0);
                break;
            }
          this.offsets[outEdge.index()] = basePosition + offset;
        }
        nodeCell = nodeCell.next();
        offset++;
      }
    }
  }


  /**
   * Compares two edges based on their computed offsets.
   *
   * @param left left edge reference
   * @param right right edge reference
   * @return ordering comparison result
   */
  public int compare(final Object left, final Object right)
  {
    // Both edges need indexes below the edge count captured at construction, otherwise the array
    // lookup throws ArrayIndexOutOfBoundsException.
    return NumberUtils.compare(this.offsets[((EdgeRef) left).index()],
                                      this.offsets[((EdgeRef) right).index()]);
  }
}

/*
 * Places edge labels beside nodes and grows the node's border bounds around them. placeLabels
 * selects nodes by their route side direction and calls placeLabel. For type-0 nodes only,
 * placeLabel temporarily moves the node rectangle to the origin and folds any node regions into
 * the borders. It then walks the node's collected segments in sorted order, positions each label
 * vertically from its corner and horizontally through computeLabelOffset, and merges the label's
 * shape into all four borders. Borders are indexed 0 to 3 and created on demand from the node
 * rectangle, so they share node-relative coordinates.
 */
package graph.routing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import graph.layout.RoutingGraph;
import graph.layout.NodeRect;
import graph.layout.NodeRegion;
import graph.layout.NodeInsets;
import graph.layout.LayoutKeys;
import graph.base.NodeCursor;
import graph.base.NodeRef;
import graph.base.NodeDataMap;
import graph.geom.Bounds;
import graph.geom.Point;
import graph.geom.Segment2D;

/**
 * Places edge labels around nodes.
 */
class LabelPlacer
{
  private static final double DEFAULT_SCALE = 1.0;
  /**
   * Lower bound on the distance each label keeps; a segment's own minimum distance wins when it is
   * larger.
   */
  private double scale = DEFAULT_SCALE;


  /**
   * Initializes labeled edge placement.
   */
  public LabelPlacer()
  {
  }


  /**
   * Returns the minimum distance kept between labels and node sides.
   *
   * @return minimum label distance
   */
  public double getScale()
  {
    return this.scale;
  }


  /**
   * Sets the minimum distance kept between labels and node sides.
   *
   * @param scale minimum label distance
   */
  public void setScale(final double scale)
  {
    this.scale = scale;
  }


  /**
   * Places labels on all nodes whose route side matches the given direction.
   *
   * @param graph routing graph
   * @param layout layout map
   * @param direction direction to process
   * @param clear whether nodes without a route side are processed too
   */
  public void placeLabels(final RoutingGraph graph, final LayoutMap layout,
                          final byte direction, final boolean clear)
  {
    final NodeCursor nc = graph.nodes();
    while (nc.ok())
    {
      NodeRef n = nc.node();
      RouteSide side =
          layout.getNodeLayout(n).getRouteSide();
      // A null route side matches only when clear is set. A node whose route side has another
      // direction is skipped either way.
      if ((side != null && side.getDirection() == direction) ||
          (side == null && clear))
      {
        placeLabel(graph, n, layout);
      }
      nc.next();
    }
  }


  /**
   * Places the edge labels of a node and updates its side bounds.
   *
   * @param graph routing graph
   * @param ref node reference
   * @param layout layout map
   */
  public void placeLabel(final RoutingGraph graph, final NodeRef ref,
                         final LayoutMap layout)
  {
    final NodeLayout nl = layout.getNodeLayout(ref);

    // Nodes of any other type are left untouched.
    if (nl.getType() == 0)
    {
      final NodeRect rect = graph.getNodeRect(ref);
      final double originalX = rect.getX();
      final double originalY = rect.getY();
      final double width = rect.getWidth();
      final double halfWidth = width * 0.5;
      final double halfHeight = rect.getHeight() * 0.5;
      // work relative to the node's origin
      rect.setLocation(0.0, 0.0);

      // Each region from the NODE_REGIONS data map widens the borders, creating any that are
      // missing.
      NodeRegion[] ports = findPorts(graph, ref);
      if (ports != null && ports.length > 0)
      {
        for (int i = 0; i < ports.length; i++)
        {
          final NodeRegion port = ports[i];
          placeSides(nl, rect, port.getX() + halfHeight, port.getY() + halfWidth,
                     port.getWidth(), port.getHeight(), true);
        }
      }
      final ArrayList segments = SegmentCollector.collect(ref, graph);
      if (segments != null && !segments.isEmpty())
      {
        // Sorting groups the segments by corner, so the check below sees each change of corner
        // position once.
        Collections.sort(segments, new SegmentComparator(null));
        Segment prevSegment = null;
        for (Iterator seg = segments.iterator(); seg.hasNext(); )
        {
          final Segment segment = (Segment) seg.next();
          final Corner c = segment.getCorner();
          // When the corner position changes, the previous group's end point is folded into border
          // 0 for a top corner or border 2 otherwise, as a zero-width range at the corner.
          if (prevSegment != null &&
              prevSegment.getCorner().getPosition() != c.getPosition())
          {
            final Bounds border = (prevSegment.getCorner())
                .isTop() ? nl.getOrCreateBorder(0,
                                                                   rect) :
                nl.getOrCreateBorder(2, rect);
            final double lineStart = prevSegment.getPosition() + halfWidth;
            final double r = prevSegment.getCorner().getPosition() + halfHeight;
            if ((prevSegment.getCorner()).isTop())
            {
              border.includeMin(r, r, lineStart);
            }
            else
            {
              border.includeMax(r, r, lineStart);
            }
          }

          final double h = segment.getLabel().getSize();

          // A positive offset places the label that many units before the corner; otherwise the
          // label sits at the far end of the segment. For example, corner 10, half height 20,
          // length 30 and size 8 give y = 52.
          double offset = segment.getOffset();
          double y = 0.0;

          if (offset > 0.0)
          {
            y = c.getPosition() + halfHeight - offset;
          }
          else
          {
            y = c.getPosition() + halfHeight + segment.getLength() - h;
          }
          // True only for a non-positive label size, so such labels are skipped without touching
          // the borders or prevSegment.
          if (y >= y + h)
          {
            continue;
          }
          final Segment2D segment2D =
              segment.getLabel().getShape();
          final double mid = y + h / 2.0;
          // The horizontal centre starts at 0, so computeLabelOffset measures from the node's
          // origin.
          segment2D.setCenter(mid, 0.0);

          final boolean isLeft = c.isTop();
          final NodeInsets insets = ((LabelledNodeLayout) nl)
              .getInsets();
          // Limit just outside the node. For top corners it lies left of the node by the left
          // inset plus half the segment thickness. Otherwise it lies right of the width by the
          // right inset plus half the thickness.
          final double r = isLeft ? -insets
              .left - segment.getThickness() * 0.5 :
                           width
                        + insets.right +
                        segment.getThickness() * 0.5;

          final double length = Math.max(this.scale,
                                         segment.getMinDistance());
          final Bounds l0 = nl.getOrCreateBorder(0, rect);
          final Bounds l2 = nl.getOrCreateBorder(2, rect);
          // Shifts the label toward the chosen border until the gap shrinks to length, without
          // passing r.
          offset = computeLabelOffset(segment2D, isLeft ? l0 : l2, length,
                                      r, isLeft);
          segment2D.setCenter(mid, offset);
          // The stored position is relative to the node's horizontal centre.
          segment.setPosition(offset - halfWidth);
          // All four borders absorb the label shape, so later labels on this node are spaced
          // against it.
          l0.mergeMin(RouteBoundsFactory.createTopBounds(segment2D));
          l2.mergeMax(RouteBoundsFactory.createLeftBounds(segment2D));
          nl.getOrCreateBorder(3, rect).mergeMin(RouteBoundsFactory.createRightBounds(segment2D));
          nl.getOrCreateBorder(1, rect).mergeMax(RouteBoundsFactory.createBottomBounds(segment2D));
          prevSegment = segment;
        }
        // Closes the final group like the corner-change case above, but with a range of 1 on each
        // side of the corner.
        if (prevSegment != null)
        {
          final Corner c = prevSegment.getCorner();
          final double r = c.getPosition() + halfHeight;
          final Bounds border = (c.isTop()) ? nl.getOrCreateBorder(0,
                                                                  rect) :
              nl
                  .getOrCreateBorder(2, rect);

          final double lineStart = prevSegment.getPosition() + halfWidth;
          if ((c).isTop())
          {
            border.includeMin(r - 1.0, r + 1.0, lineStart);
          }
          else
          {
            border.includeMax(r - 1.0, r + 1.0, lineStart);
          }
        }
      }
      // Restores the original location; bounds computed above stay in node-relative coordinates.
      rect.setLocation(originalX, originalY);
    }
  }


  /**
   * For left labels, gap = distance from the label's bounds to the border minus length, and the
   * centre moves by that gap but never beyond r. For example, centre 0, distance 30, length 10 and
   * r = -12 give min(-12, 20) = -12. Right labels mirror this with max.
   */
  private static double computeLabelOffset(final Segment2D segment2D, final Bounds border,
                                           final double length,
                                           final double r,
                                           final boolean isLeft)
  {
    final Point labelPos = segment2D.getCenter();
    if (isLeft)
    {
      final double gap = RouteBoundsFactory.createLeftBounds(segment2D).distanceTo(border) - length;
      return Math.min(r, labelPos.y + gap);
    }
    else
    {
      final double gap = border.distanceTo(RouteBoundsFactory.createTopBounds(segment2D)) - length;
      return Math.max(r, labelPos.y - gap);
    }
  }


  protected NodeRegion[] findPorts(final RoutingGraph graph, final NodeRef ref)
  {
    // Returns null when the graph has no region map or the node has no entry. A value of another
    // type throws ClassCastException.
    NodeDataMap cMap =
        graph.getData(LayoutKeys.NODE_REGIONS);

    if (cMap != null)
    {
      return (NodeRegion[]) cMap.get(ref);
    }
    return null;
  }


  /**
   * Places the constraints.
   *
   * @param nl node layout
   * @param box geometry box
   * @param x x coordinate
   * @param y y coordinate
   * @param width length top/bottom
   * @param height length left/right
   * @param havePorts whether missing side bounds are created
   */
  public void placeSides(final NodeLayout nl, final NodeRect box,
                          final double x, final double y,
                          final double width, final double height,
                          final boolean havePorts)
  {
    // With havePorts false, only existing borders are extended. For example, x 10, y 5, width
    // 20 and height 8 extend border 0 over 10..30 at 5, border 1 over 5..13 at 30, border 2 over
    // 10..30 at 13 and border 3 over 5..13 at 10.
    final Bounds top = havePorts ?
        nl.getOrCreateBorder(0, box) : nl.getBorder(0);
    if (top != null)
      top.includeMin(x, x + width, y);
    final Bounds right = havePorts ?
        nl.getOrCreateBorder(1, box) : nl.getBorder(1);
    if (right != null)
      right.includeMax(y, y + height, x + width);
    final Bounds bottom =
        havePorts ? nl.getOrCreateBorder(2, box) :
        nl.getBorder(2);
    if (bottom != null)
      bottom.includeMax(x, x + width, y + height);
    final Bounds left = havePorts ?
        nl.getOrCreateBorder(3, box) : nl.getBorder(3);
    if (left != null)
      left.includeMin(y, y + height, x);
  }
}

/*
 * Splits a path of points into segments by how it crosses a horizontal band between middle and
 * upperBound, then places up to three nodes on those segments and assigns their ports.
 * buildSegments walks the path once and creates a segment for each crossing. When the path crosses
 * the same bound twice in a row, it merges the two into one segment flagged as crossing both.
 * Points inside the band that no segment claims become segments without ends. addSegment keeps
 * fixedCount and pendingCount current, and assignPorts uses them to choose the pool of segments.
 * In that pool, left takes the first segment, right the last and center a middle or neighbouring
 * one, unless a node is first placed at the segment nearest its edge's source.
 */
package graph.routing;

import java.util.HashSet;

/**
 * Assigns ports from a node to a set of segments.
 */
class SegmentPartitioner
{
    /**
     * Holds node positions; each placed node's position is written here.
     */
    private final graph.layout.RoutingGraph graph;

    /**
     * Passed with each segment to SegmentCandidate.positionOf, and used as the second coordinate
     * of setPosition.
     */
    private final double limit;

    // lower bound of the range
    private final double middle;

    /**
     * Segments in path order; while buildSegments runs, the open segment is always the last one,
     * which closeSegment relies on.
     */
    private graph.base.SegmentList segments;

    // upper bound of the range
    private final double upperBound;

    /**
     * Number of segments flagged as crossing both bounds.
     */
    private int fixedCount;

    /**
     * Number of segments flagged as crossing exactly one bound; segments with neither flag count
     * in neither field.
     */
    private int pendingCount;

    SegmentPartitioner(graph.layout.RoutingGraph graph,
      graph.base.SegmentList input,
      final double middle, final double upper, final double limit)
    {
        this.graph = graph;
        this.middle = middle;
        upperBound = upper;
        this.limit = limit;

        fixedCount = 0;
        pendingCount = 0;

        // Segments are built once here; later calls only select and consume them.
        buildSegments(input);
    }

    private int segmentCount()
    {
        return segments.size();
    }

    private void buildSegments(final graph.base.SegmentList points)
    {
        boolean abort = RouterFlags.abort;
        segments = new graph.base.SegmentList();

        if (!points.isEmpty()) {
            SegmentCandidate current = null;
            // The first point has no predecessor, so it can only be collected as an inside point
            // and never starts a crossing.
            graph.geom.Point previous = (graph.geom.Point)points.firstCell().getValue();
            graph.base.SegmentList insidePoints = new graph.base.SegmentList();
            HashSet usedPoints = new HashSet();

            // insidePoints collects path points lying strictly between middle and upperBound. The
            // ones not used as segment ends later become a segment without ends.
            if (previous.y > middle) {
                if (previous.y < upperBound) {
                    insidePoints.add(previous);
                }
            }

            // Points exactly on a bound are classified asymmetrically: entering from below accepts
            // y == upperBound, entering from above accepts y == middle, and the last branch never
            // collects a point at exactly middle.
            for (graph.base.ListCursor cursor = points.firstCell().next(); cursor != null; cursor = cursor.next()) {
                graph.geom.Point point = (graph.geom.Point)cursor.getValue();

                if (abort) {
                    break;
                }

                if (previous.y < middle && point.y > middle && point.y <= upperBound) {
                    // enters the range from below
                    insidePoints.add(point);

                    // A new one-sided segment starts unless the open one also crossed only the
                    // lower bound; then the two lower crossings become one segment flagged as
                    // crossing both, with the inside points between them reversed into its
                    // interior.
                    if (current == null || SegmentCandidate.crossesUpper(current) || !SegmentCandidate.crossesLower(current)) {
                        current = addSegment(previous, point, null, true, false, usedPoints);
                    } else {
                        closeSegment(SegmentCandidate.startOf(current), previous, insidePoints, usedPoints, true, true, true);
                        current = null;
                    }
                } else if (point.y < middle && previous.y > middle && previous.y <= upperBound) {
                    // leaves the range downwards
                    if (current == null || SegmentCandidate.crossesUpper(current) || !SegmentCandidate.crossesLower(current)) {
                        // The last collected inside point is dropped because previous becomes this
                        // segment's end; the other unclaimed inside points are then flushed as a
                        // segment without ends.
                        if (!insidePoints.isEmpty()) {
                            insidePoints.removeCell(insidePoints.lastCell());
                            addRemainingSegments(insidePoints, usedPoints);
                            insidePoints.clear();
                        }
                        current = addSegment(point, previous, null, true, false, usedPoints);
                    } else {
                        closeSegment(SegmentCandidate.startOf(current), point, insidePoints, usedPoints, true, true, true);
                        current = null;
                    }
                } else if (previous.y > upperBound && point.y >= middle && point.y < upperBound) {
                    // enters the range from above
                    insidePoints.add(point);
                    if (current == null || !SegmentCandidate.crossesUpper(current) || SegmentCandidate.crossesLower(current)) {
                        current = addSegment(point, previous, null, false, true, usedPoints);
                    } else {
                        // Two upper crossings in a row merge here too; the interior keeps its
                        // collected order, since reversePoints is false.
                        closeSegment(previous, SegmentCandidate.endOf(current), insidePoints, usedPoints, true, true, false);
                        current = null;
                    }
                } else if (point.y > upperBound && previous.y >= middle && previous.y < upperBound) {
                    // leaves the range upwards
                    if (current == null || !SegmentCandidate.crossesUpper(current) || SegmentCandidate.crossesLower(current)) {
                        if (!insidePoints.isEmpty()) {
                            insidePoints.removeCell(insidePoints.lastCell());

                            addRemainingSegments(insidePoints, usedPoints);

                            insidePoints.clear();
                        }

                        current = addSegment(previous, point, null, false, true, usedPoints);
                    } else {

                        closeSegment(point, SegmentCandidate.endOf(current), insidePoints, usedPoints, true, true, false);
                        current = null;
                    }
                } else if (previous.y < middle && point.y > upperBound) {
                    addSegment(previous, point, null, true, true, usedPoints);
                    current = null;
                } else if (previous.y > upperBound && point.y < middle) {
                    addSegment(point, previous, null, true, true, usedPoints);
                    current = null;
                } else {
                    if (point.y > middle) {
                        if (point.y < upperBound) {
                            insidePoints.add(point);
                        }
                    }
                }

                previous = point;
            }

            // Inside points left after the walk that no segment claimed become one last segment
            // without ends.
            if (!insidePoints.isEmpty()) {
                addRemainingSegments(insidePoints, usedPoints);
            }
        }
    }

    /**
     * Only points not yet used as a segment end or interior are kept; if none remain, nothing is
     * added.
     */
    private void addRemainingSegments(graph.base.SegmentList insidePoints, final HashSet usedPoints)
    {
        boolean abort = RouterFlags.abort;
        graph.base.SegmentList openPoints = new graph.base.SegmentList();
        for (int i = 0; i < insidePoints.size(); i++) {
            graph.geom.Point point = (graph.geom.Point)insidePoints.get(i);
            boolean closed = usedPoints.contains(point);
            if (abort) {
                break;
            }
            if (!closed) {
                openPoints.add(point);
            }
        }

        if (!openPoints.isEmpty()) {
            // Null ends and no crossing flags, so this segment adds to neither counter.
            addSegment(null, null, openPoints, false, false, usedPoints);
        }
    }

    /**
     * Replaces the last segment by one from the second to the first point.
     */
    private void closeSegment(
      final graph.geom.Point end, final graph.geom.Point start,
      graph.base.SegmentList insidePoints,
      final HashSet usedPoints,
      final boolean crossesLower, final boolean crossesUpper, final boolean reversePoints)
    {

        // The removed segment is the open one-sided one, so pendingCount drops by one before the
        // merged segment is counted as fixed.
        segments.removeCell(segments.lastCell());
        pendingCount--;
        if (reversePoints) {
            insidePoints.reverse();
        }

        addSegment(start, end, insidePoints, crossesLower, crossesUpper, usedPoints);
        insidePoints.clear();
    }

    private SegmentCandidate addSegment(graph.geom.Point start,
      graph.geom.Point end,
      graph.base.SegmentList interior,
      final boolean crossesLower,
      final boolean crossesUpper,
      final HashSet usedPoints)
    {
        boolean abort = RouterFlags.abort;
        SegmentCandidate candidate = new SegmentCandidate(start, end, interior, crossesLower, crossesUpper);
        segments.add(candidate);

        // Recording the ends and interior points lets addRemainingSegments skip points that are
        // already claimed.
        if (start != null) {
            usedPoints.add(start);
        }

        if (end != null) {
            usedPoints.add(end);
        }

        if (interior != null && !interior.isEmpty()) {
            for (int index = 0; index < interior.size(); index++) {
                usedPoints.add(interior.get(index));

                if (abort) {
                    break;
                }
            }
        }

        // segments crossing both bounds are counted as fixed only
        if (crossesUpper && crossesLower) {
            fixedCount++;
            return candidate;
        }

        // Exactly one flag makes a pending segment; segments from addRemainingSegments have no
        // flag.
        if (crossesUpper || crossesLower) {
            pendingCount++;
        }


        return candidate;
    }

    /**
     * Offers the smallest adequate pool: only fixed segments when enclosedOnly is set and at least
     * count of them exist, else all flagged segments when fixed plus pending reach count, else
     * every segment. With count 2, one fixed and two pending segments, the three flagged ones are
     * returned.
     */
    private graph.base.SegmentList selectSegments(final int count, final boolean enclosedOnly)
    {
       if (enclosedOnly && fixedCount >= count) {

            graph.base.SegmentList fixedSegments = new graph.base.SegmentList();
            graph.base.ListCursor cursor = segments.firstCell();

            while (true) {
                if (cursor == null) {
                    return fixedSegments;
                }

                SegmentCandidate candidate = (SegmentCandidate)cursor.getValue();

                if (SegmentCandidate.crossesBoth(candidate)) {
                    fixedSegments.add(candidate);
                }

                cursor = cursor.next();
            }
        } else if (fixedCount + pendingCount >= count) {
            graph.base.SegmentList availableSegments = new graph.base.SegmentList();
            graph.base.ListCursor cursor = segments.firstCell();

            while (true) {
                if (cursor == null) {
                    return availableSegments;
                }

                SegmentCandidate candidate = (SegmentCandidate)cursor.getValue();

                if (SegmentCandidate.crossesUpper(candidate) || SegmentCandidate.crossesLower(candidate)) {
                    availableSegments.add(candidate);
                }

                cursor = cursor.next();
            }
        } else {
            // This returns the field itself, so cells that assignPorts and assignNearestPort
            // remove are removed from segments.
            return segments;
        }
    }

    private void assignPorts(
      graph.base.NodeRef left,
      graph.base.NodeRef center,
      graph.base.NodeRef right,
      final HashSet doneNodes,
      graph.base.EdgeRef edge,
      final int edgeCount,
      final boolean allowReroute)
    {
        boolean abort = RouterFlags.abort;
        // Only a lone center node is restricted to fixed segments.
        graph.base.SegmentList selectedSegments =
                selectSegments(edgeCount, center != null && left == null && right == null);

        // An absent node counts as already matched, so it takes no segment.
        boolean matchedLeft = left == null;
        boolean matchedRight = right == null;
        boolean matchedMiddle = center == null;

        // Placing nodes by their edge's source happens only when there are more segments than
        // edgeCount.
        if (allowReroute && selectedSegments.size() > edgeCount) {
            final graph.base.NodeRef sourceNode = edge.source();
            final graph.base.NodeRef targetNode = edge.target();
            graph.base.NodeRef endpoint;

            if (left != null && left.firstEdge() != null) {
                endpoint = left.firstEdge().source();

                // Skipped when that source is an end of the given edge or already done; the node
                // then falls back to the positional choice below.
                if (endpoint != sourceNode && endpoint != targetNode && !doneNodes.contains(endpoint)) {
                    matchedLeft = true;
                    assignNearestPort(left, doneNodes, selectedSegments, graph.getPosition(endpoint));
                }
            }

            if (right != null && right.firstEdge() != null) {
                endpoint = right.firstEdge().source();

                if (endpoint != sourceNode && endpoint != targetNode && !doneNodes.contains(endpoint)) {
                    matchedRight = true;
                    assignNearestPort(right, doneNodes, selectedSegments, graph.getPosition(endpoint));
                }
            }

            if (center != null && center.firstEdge() != null) {
                endpoint = center.firstEdge().source();

                if (endpoint != sourceNode && endpoint != targetNode && !doneNodes.contains(endpoint)) {
                    matchedMiddle = true;
                    assignNearestPort(center, doneNodes, selectedSegments, graph.getPosition(endpoint));
                }
            }
        }

        // Left takes the first remaining segment and right the last, and each is removed so that
        // later nodes cannot reuse it.
        if (!matchedLeft) {
            assignPortToSegment(left, doneNodes, (SegmentCandidate) selectedSegments.first());
            selectedSegments.removeCell(selectedSegments.firstCell());
        }
        if (!matchedRight) {
            assignPortToSegment(right, doneNodes, (SegmentCandidate) selectedSegments.last());
            selectedSegments.removeCell(selectedSegments.lastCell());
        }

        // A center beside only a left node takes the now-first segment, and beside only a right
        // node the last; otherwise it takes the middle one: with five segments and both sides
        // taken, three remain and index 3 / 2 = 1 is chosen.
        if (!matchedMiddle) {
            if (left != null && right == null) {
                assignPortToSegment(center, doneNodes, (SegmentCandidate) selectedSegments.first());

                if (!abort) {
                    return;
                }
            }
            if (left == null && right != null) {
                assignPortToSegment(center, doneNodes, (SegmentCandidate) selectedSegments.last());

                if (!abort) {
                    return;
                }
            }
            assignPortToSegment(center, doneNodes, (SegmentCandidate) selectedSegments.get(selectedSegments.size() / 2));
        }
    }

    /**
     * Linear scan for the segment whose position is closest to target, stopping early at an exact
     * hit; ties keep the earlier segment. The winner is removed from the list and the node is
     * placed at its position.
     */
    private void assignNearestPort(graph.base.NodeRef node,
      final HashSet doneNodes, final graph.base.SegmentList segments, final double target)
    {
        boolean abort = RouterFlags.abort;

        double best = Double.MAX_VALUE;
        double result = Double.MAX_VALUE;
        graph.base.ListCursor closest = null;

        graph.base.ListCursor cursor = segments.firstCell();
        while (cursor != null) {
            SegmentCandidate candidate = (SegmentCandidate)cursor.getValue();

            double position = SegmentCandidate.positionOf(candidate, middle, upperBound, limit);
            double distance = Math.abs(target - position);

            if (abort) {
                return;
            }

            if (distance < best) {
                best = distance;
                closest = cursor;
                result = position;
                if (best == 0) {
                    break;
                }
            }

            cursor = cursor.next();
            if (abort) {
                break;
            }
        }

        segments.removeCell(closest);
        graph.setPosition(node, result, limit);
        PortAssigner.assignPort(graph, doneNodes, node, node.firstEdge(), result);
    }

    /**
     * Places the node at the segment's position and assigns the port of the node's first edge
     * there; the caller removes the segment.
     */
    private void assignPortToSegment(graph.base.NodeRef node, final HashSet doneNodes, final SegmentCandidate candidate)
    {
        final double position = SegmentCandidate.positionOf(candidate, middle, upperBound, limit);

        graph.setPosition(node, position, limit);
        PortAssigner.assignPort(graph, doneNodes, node, node.firstEdge(), position);
    }



    /**
     * Static wrappers give package code access to the private count and assignment.
     */
    static int segmentCountOf(SegmentPartitioner partitioner) {
    	return partitioner.segmentCount();
    }

    static void assignPortsOf(SegmentPartitioner partitioner,
                              graph.base.NodeRef leftmost,
                              graph.base.NodeRef intermediate,
                              graph.base.NodeRef rightmost,
                              HashSet doneNodes,
                              graph.base.EdgeRef edge,
                              int segCount,
                              boolean useGivenPorts) {
    	partitioner.assignPorts(leftmost, intermediate, rightmost, doneNodes, edge, segCount, useGivenPorts);
    }
}

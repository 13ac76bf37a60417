/*
 * Animates a graph from its current drawing to a computed layout. begin records each node's start
 * geometry, matches each edge's bends to the layout's points and swaps label models and port
 * positions for transition objects. interpolate then blends nodes, ports, bends and labels by the
 * given fraction; at a fraction of 1 it installs the target label models, applies the layout and
 * restores each port's original kind of position. The view either pans to a focus node, runs a
 * nested zoom animation, or zooms to the new bounds before the first frame. begin must run before
 * interpolate, and finish restores the view modes that begin saved.
 */
package app.diagram;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.anim.Animation;
import app.geom.Geometry;
import app.geom.Point;
import app.geom.Segment2D;
import app.geom.Size;
import app.graph.EdgeCursor;
import app.graph.EdgeRef;
import app.graph.Graph;
import app.graph.NodeCursor;
import app.graph.NodeRef;
import app.layout.EdgeLabelLayout;
import app.layout.EdgeLayout;
import app.layout.LayoutTools;
import app.layout.NodeLabelLayout;
import app.layout.NodeLayout;
import app.layout.SimpleNodeLayout;
import app.layout.ViewContext;
import app.util.Log;
import app.util.PointConversions;

final class AnimatedLayout
    implements Animation
{

    private static final long KEY;

    /**
     * Wraps the given layout in a LayoutSnapshot over the target's graph, and every later read of
     * target positions, sizes and label layouts goes through that snapshot. Defaults are a
     * duration of 300, enabled, edge routing on and interactive label animation on; focus node,
     * zoom-to-fit and pinning start unset.
     */
    public AnimatedLayout(ActionTarget target, ViewContext layout, Transformer transformer)
    {
        this.transformer = transformer;
        context = target.getGraph();
        surface = target;
        viewContext = new LayoutSnapshot(context, layout);
        duration = 300L;
        enabled = true;
        routeEdges = true;
        interactive = true;
    }

    public boolean getEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public long getDuration()
    {
        return duration;
    }

    /**
     * Read in begin, where it becomes the length of the nested zoom animation, so a change made
     * after begin does not affect a zoom that is already running.
     */
    public void setDuration(long duration)
    {
        this.duration = duration;
    }

    /**
     * When non-null, begin takes the center of this node's target layout as the view target, and
     * interpolate pans toward it. This takes priority over zoom-to-fit and pinning.
     */
    public void setFocusNode(NodeRef node)
    {
        focusNode = node;
    }

    public boolean getZoomToFit()
    {
        return zoomToFit;
    }

    /**
     * Used only when no focus node is set, and then only if the snapshot has non-null bounds;
     * otherwise begin falls through to the pinned or plain zoom branch.
     */
    public void setZoomToFit(boolean zoomToFit)
    {
        this.zoomToFit = zoomToFit;
    }

    boolean getRouteEdges()
    {
        return routeEdges;
    }

    /**
     * When false, differing edge label parameters are copied across at once in begin, edge labels
     * are not blended in interpolate, and their models are not reinstalled at the end. Bends and
     * ports still move either way.
     */
    void setRouteEdges(boolean routeEdges)
    {
        this.routeEdges = routeEdges;
    }

    boolean getInteractive()
    {
        return interactive;
    }

    /**
     * The same switch for node labels: when false, begin sets node label parameters at once, and
     * interpolate neither blends nor replaces node label models.
     */
    void setInteractive(boolean interactive)
    {
        this.interactive = interactive;
    }

    /**
     * Must run before the first interpolate call. Per-node and per-edge arrays are indexed by
     * position in the graph's cursor order, and interpolate walks the cursors in that same order,
     * so nodes and edges must not be added, removed or reordered between begin and the final
     * interpolate.
     */
    @Override
    public void begin()
    {
        long key = KEY ^ 0x8bbe0fa1ba3L;
        boolean flag = Flags.flowFlag;
        // The current view center is the start point of the pan toward a focus node.
        startCenter = surface.getCenter();
        progress = 0.0D;
        // Saved so finish can put back the modes that the zoom branches below change.
        savedDetailMode = surface.getDetailMode();
        savedRenderMode = surface.getRenderMode();
        int nodeCount = context.nodeCount();
        origX = new double[nodeCount];
        origY = new double[nodeCount];
        // The node's current width and height. interpolate blends them toward the layout size.
        origWidth = new double[nodeCount];
        origHeight = new double[nodeCount];
        resized = new boolean[nodeCount];
        // Reused for every node: it holds the node's current geometry so each label's present
        // placement can be recomputed and compared with its box.
        SimpleNodeLayout oldLayout = new SimpleNodeLayout();
        // A single transition model serves every node and edge label; each label's own
        // LabelTransition parameter carries its start and end boxes.
        InterpolatedLabelModel transitionModel = new InterpolatedLabelModel(null);
        boolean keepNodeLabels = !getInteractive();
        int nodeIndex = 0;
        NodeCursor nodes = context.nodes();
        while(true)
        {
            boolean hasNode = nodes.ok();
            nodeLoop:
            while(true)
            {
                if(hasNode)
                {
                    NodeRef node = nodes.node();
                    NodeLayout layout = viewContext.getNodeLayout(nodes.node());
                    origX[nodeIndex] = context.getX(node);
                    origY[nodeIndex] = context.getY(node);
                    origWidth[nodeIndex] = context.getWidth(node);
                    origHeight[nodeIndex] = context.getHeight(node);
                    if(!flag)
                    {
                        // Only nodes whose target size differs are marked, so interpolate calls
                        // setSize just for them. Example: a node of 30 by 20 laid out again as 30
                        // by 20 keeps false even if it moves.
                        resized[nodeIndex] = layout.getWidth() != origWidth[nodeIndex] || layout.getHeight() != origHeight[nodeIndex];
                        NodeLabelLayout labelLayouts[] = viewContext.getNodeLabelLayouts(node);
                        if(labelLayouts != null)
                        {
                            Flags nodeView = context.getNodeView(node);
                            oldLayout.setSize(nodeView.getWidth(), nodeView.getHeight());
                            oldLayout.setLocation(nodeView.getX(), nodeView.getY());
                            int labelIndex = 0;
                            // Labels beyond the shorter of the two lists are left as they are.
                            int count = Math.min(nodeView.labelCount(), labelLayouts.length);
                            do
                            {
                                if(labelIndex >= count)
                                    break;
                                StyledLabel label = nodeView.getLabel(labelIndex);
                                // A label whose parameter already equals the target parameter
                                // needs no change and is skipped.
                                hasNode = equalsNullSafe(label.getModelParameter(), labelLayouts[labelIndex].getModelParameter());
                                if(flag)
                                    continue nodeLoop;
                                labelDone:
                                {
                                    if(!hasNode)
                                    {
                                        if(keepNodeLabels)
                                        {
                                            // In non-interactive mode the new parameter is applied
                                            // at once, with no transition.
                                            label.setModelParameter(labelLayouts[labelIndex].getModelParameter());
                                            if(!flag)
                                                break labelDone;
                                        }
                                        Segment2D box = label.getBox();
                                        Size size = new Size(box.getWidth(), box.getHeight());
                                        // only animate labels that still sit where their model puts them
                                        if(label.getLabelModel().getPlacement(size, oldLayout, label.getModelParameter()).equals(box))
                                        {
                                            // The end box is computed against the node's target
                                            // layout, so the animated label finishes where its new
                                            // model and parameter will place it.
                                            Segment2D newBox = labelLayouts[labelIndex].getLabelModel().getPlacement(size, layout, labelLayouts[labelIndex].getModelParameter());
                                            // The label now uses the shared transition model;
                                            // interpolate recognizes such labels by their
                                            // LabelTransition parameter.
                                            label.setLabelModel(transitionModel, new LabelTransition(box, newBox));
                                            if(flag)
                                                label.setModelParameter(labelLayouts[labelIndex].getModelParameter());
                                        } else
                                        {
                                            // A label that no longer sits at its model placement
                                            // is not animated; it just takes the new parameter.
                                            label.setModelParameter(labelLayouts[labelIndex].getModelParameter());
                                        }
                                    }
                                }
                                labelIndex++;
                            } while(!flag);
                        }
                        // Advancing and leaving the inner loop returns to the outer loop, which
                        // re-checks the cursor; once the cursor is exhausted, control falls
                        // through to the edge pass below.
                        nodes.next();
                        nodeIndex++;
                        if(!flag)
                            break;
                    }
                }
                int edgeCount = context.edgeCount();
                // Sized by edge count and indexed in edge cursor order, matching the walk in
                // interpolate.
                edgeOffsetX = new double[edgeCount][];
                edgeOffsetY = new double[edgeCount][];
                order = new int[edgeCount][];
                sourceAnchors = new Point[edgeCount];
                targetAnchors = new Point[edgeCount];
                PortTransitionFactory portTransitions = new PortTransitionFactory(null);
                // Maps each port to its original position, with each port stored once in insertion
                // order; interpolate advances these ports and finally rebuilds their positions
                // from the saved values.
                savedPositions = new LinkedHashMap<>();
                savedPositions.put(null, null);
                boolean keepEdgeLabels = !getRouteEdges();
                int edgeIndex = 0;
                Rectangle2D.Double bounds = new Rectangle2D.Double();
                EdgeCursor edges = context.edges();
                while(true)
                {
                    boolean hasEdge = edges.ok();
                    edgeLoop:
                    while(true)
                    {
                        if(hasEdge)
                        {
                            EdgeRef edge = edges.edge();
                            EdgeView edgeView = context.getEdgeView(edge);
                            edgeView.calcBounds(bounds);
                            EdgeLayout edgeLayout = viewContext.getEdgeLayout(edge);
                            if(!flag)
                            {
                                edgeDone:
                                {
                                    edgeBody:
                                    {
                                        if(edgeLayout == null)
                                        {
                                            // An edge with no layout is skipped entirely: its
                                            // array slots stay null, and interpolate skips it in
                                            // the same way.
                                            Log.warn("EdgeLayout is null! " + edge);
                                            if(!flag)
                                                break edgeBody;
                                        }
                                        int bendCount = edgeView.bendCount();
                                        int pointCount = edgeLayout.pointCount();
                                        // The current port anchors are kept so interpolate can
                                        // blend the port offsets from them toward the layout's
                                        // source and target points.
                                        sourceAnchors[edgeIndex] = edgeView.getSourcePoint();
                                        targetAnchors[edgeIndex] = edgeView.getTargetPoint();
                                        EdgePort sourcePort = EdgePort.atSource(edgeView);
                                        // A port already in the map keeps its first saved
                                        // position, so a transition set earlier is never saved as
                                        // if it were the original.
                                        if(!savedPositions.containsKey(sourcePort))
                                        {
                                            savedPositions.put(sourcePort, sourcePort.getPosition());
                                            sourcePort.setPosition(portTransitions.createTransition(sourceAnchors[edgeIndex], edgeLayout.getSourcePoint()));
                                        }
                                        EdgePort targetPort = EdgePort.atTarget(edgeView);
                                        if(!savedPositions.containsKey(targetPort))
                                        {
                                            savedPositions.put(targetPort, targetPort.getPosition());
                                            targetPort.setPosition(portTransitions.createTransition(targetAnchors[edgeIndex], edgeLayout.getTargetPoint()));
                                        }
                                        // The first branch runs when the layout has more points
                                        // than the edge has bends, the second when it has fewer,
                                        // and otherwise bends pair with points by index.
                                        int value = pointCount;
                                        int limit = bendCount;
                                        pointMatch:
                                        while(true)
                                        {
                                            if(value > limit)
                                            {
                                                // more layout points than bends: add the missing bends
                                                edgeOffsetX[edgeIndex] = new double[pointCount];
                                                edgeOffsetY[edgeIndex] = new double[pointCount];
                                                order[edgeIndex] = new int[pointCount];
                                                // order maps each layout point to the index of the
                                                // view point matched to it, or -1 when none is.
                                                Arrays.fill(order[edgeIndex], -1);
                                                int closest = 0;
                                                int previous = 0;
                                                int viewPoints = edgeView.pointCount();
                                                while(true)
                                                {
                                                    if(previous < viewPoints)
                                                    {
                                                        // Matching moves forward: each view point takes the
                                                        // nearest layout point at or after the previous
                                                        // match, leaving enough points for the view points
                                                        // still to come. Example: with 3 view points and 5
                                                        // layout points, the first may match indexes 0 to 2,
                                                        // and the next starts one past it.
                                                        closest = findClosestPoint(edgeView.getPoint(previous), edgeLayout, closest, viewPoints - previous - 1);
                                                        order[edgeIndex][closest] = previous;
                                                        previous++;
                                                        closest++;
                                                        if(!flag)
                                                        {
                                                            if(!flag)
                                                                continue;
                                                            previous = -1;
                                                        }
                                                    } else
                                                    {
                                                        // -1 marks the source end as the left side of the
                                                        // first gap.
                                                        previous = -1;
                                                    }
                                                    // Walks the matches in order; every run of unmatched
                                                    // layout points between two matched ones gets new
                                                    // bends from addRouteBend, projected between the
                                                    // matched ends.
                                                    int index = 0;
                                                    while(index < order[edgeIndex].length)
                                                    {
                                                        value = order[edgeIndex][index];
                                                        limit = -1;
                                                        if(flag)
                                                            continue pointMatch;
                                                        if(value > limit)
                                                        {
                                                            addRouteBend(edgeView, edgeLayout, edgeIndex, previous, index);
                                                            previous = index;
                                                        }
                                                        index++;
                                                        if(flag)
                                                            break;
                                                    }
                                                    // The last gap runs from the final match up to the
                                                    // target end, which pointCount marks.
                                                    addRouteBend(edgeView, edgeLayout, edgeIndex, previous, pointCount);
                                                    int pointIndex = 0;
                                                    // Bends and layout points are now paired by index,
                                                    // and each bend's offset is the vector from the bend
                                                    // to its layout point.
                                                    BendCursor bends = edgeView.bends();
                                                    while(true)
                                                    {
                                                        if(bends.ok())
                                                        {
                                                            Point point = edgeLayout.getPoint(pointIndex);
                                                            edgeOffsetX[edgeIndex][pointIndex] = point.x - bends.bend().getX();
                                                            edgeOffsetY[edgeIndex][pointIndex] = point.y - bends.bend().getY();
                                                            bends.next();
                                                            pointIndex++;
                                                            if(flag)
                                                                break;
                                                            if(!flag)
                                                                continue;
                                                        }
                                                        // The mapping is dropped once the offsets are set.
                                                        order[edgeIndex] = null;
                                                        break;
                                                    }
                                                    if(flag)
                                                        break;
                                                    break pointMatch;
                                                }
                                            }
                                            if(pointCount < bendCount)
                                            {
                                                // fewer layout points than bends: surplus bends move onto the route
                                                edgeOffsetX[edgeIndex] = new double[bendCount];
                                                edgeOffsetY[edgeIndex] = new double[bendCount];
                                                order[edgeIndex] = new int[bendCount];
                                                Arrays.fill(order[edgeIndex], -1);
                                                // Here order maps each bend to its matched layout
                                                // point. The edge view is passed as the EdgeLayout
                                                // to search, so for each layout point the nearest
                                                // bend is found, with the same forward rule as
                                                // above.
                                                int closest = 0;
                                                int previous = 0;
                                                while(true)
                                                {
                                                    if(previous < pointCount)
                                                    {
                                                        Point point = edgeLayout.getPoint(previous);
                                                        closest = findClosestPoint(point, edgeView, closest, pointCount - previous - 1);
                                                        order[edgeIndex][closest] = previous;
                                                        Bend bend = edgeView.getBend(closest);
                                                        // A matched bend's offset points straight at its
                                                        // layout point.
                                                        edgeOffsetX[edgeIndex][closest] = point.getX() - bend.getX();
                                                        edgeOffsetY[edgeIndex][closest] = point.getY() - bend.getY();
                                                        previous++;
                                                        closest++;
                                                        if(!flag)
                                                        {
                                                            if(!flag)
                                                                continue;
                                                            previous = -1;
                                                        }
                                                    } else
                                                    {
                                                        previous = -1;
                                                    }
                                                    int index = 0;
                                                    while(index < order[edgeIndex].length)
                                                    {
                                                        value = order[edgeIndex][index];
                                                        limit = -1;
                                                        if(flag)
                                                            continue pointMatch;
                                                        if(value > limit)
                                                        {
                                                            // Unmatched bends between two matches get offsets
                                                            // that slide them onto the line between those
                                                            // matches' layout points.
                                                            addRouteBendFromTarget(edgeLayout, edgeView, edgeIndex, previous, index);
                                                            previous = index;
                                                        }
                                                        index++;
                                                        if(flag)
                                                            break;
                                                    }
                                                    // The edge view's point count marks the target end
                                                    // for the final gap.
                                                    addRouteBendFromTarget(edgeLayout, edgeView, edgeIndex, previous, edgeView.pointCount());
                                                    if(flag)
                                                        break;
                                                    break pointMatch;
                                                }
                                            }
                                            // Equal counts: bends and layout points pair by index,
                                            // and no matching is needed.
                                            edgeOffsetX[edgeIndex] = new double[bendCount];
                                            edgeOffsetY[edgeIndex] = new double[bendCount];
                                            int pointIndex = 0;
                                            BendCursor bends = edgeView.bends();
                                            while(bends.ok())
                                            {
                                                Point point = edgeLayout.getPoint(pointIndex);
                                                edgeOffsetX[edgeIndex][pointIndex] = point.getX() - bends.bend().getX();
                                                edgeOffsetY[edgeIndex][pointIndex] = point.getY() - bends.bend().getY();
                                                bends.next();
                                                pointIndex++;
                                                if(flag)
                                                    break edgeDone;
                                                if(flag)
                                                    break;
                                            }
                                            break;
                                        }
                                        EdgeLabelLayout labelLayouts[] = viewContext.getEdgeLabelLayouts(edge);
                                        if(labelLayouts != null)
                                        {
                                            int labelIndex = 0;
                                            int count = Math.min(edgeView.labelCount(), labelLayouts.length);
                                            do
                                            {
                                                if(labelIndex >= count)
                                                    break;
                                                EdgeLabel label = edgeView.getLabel(labelIndex);
                                                // As with node labels, only labels whose parameter
                                                // differs from the target are touched.
                                                hasEdge = equalsNullSafe(label.getModelParameter(), labelLayouts[labelIndex].getModelParameter());
                                                if(flag)
                                                    continue edgeLoop;
                                                labelDone:
                                                {
                                                    if(!hasEdge)
                                                    {
                                                        if(keepEdgeLabels)
                                                        {
                                                            label.setModelParameter(labelLayouts[labelIndex].getModelParameter());
                                                            if(!flag)
                                                                break labelDone;
                                                        }
                                                        // Unlike node labels, every differing edge label is
                                                        // animated; its end box is placed using the edge's
                                                        // layout and the target layouts of both end nodes.
                                                        Segment2D box = label.getBox();
                                                        Segment2D newBox = labelLayouts[labelIndex].getLabelModel()
                                                                .getPlacement(new Size(box.getWidth(), box.getHeight()), edgeLayout, viewContext.getNodeLayout(edge.source()),
                                                                viewContext.getNodeLayout(edge.target()), labelLayouts[labelIndex].getModelParameter());
                                                        label.setLabelModel(transitionModel, new LabelTransition(box, newBox));
                                                    }
                                                }
                                                labelIndex++;
                                            } while(!flag);
                                        }
                                    }
                                    // Also reached for an edge without a layout, so edgeIndex
                                    // stays aligned with the cursor position.
                                    edges.next();
                                    edgeIndex++;
                                }
                                if(!flag)
                                    break;
                                savedPositions.remove(null);
                            }
                        } else
                        {
                            // After the last edge, only EdgePort keys remain in savedPositions.
                            savedPositions.remove(null);
                        }
                        // A focus node wins: the pan target is the center of its target layout.
                        // Example: x 100 and width 40 give a center x of 120.
                        if(focusNode != null)
                        {
                            NodeLayout focusLayout = viewContext.getNodeLayout(focusNode);
                            centerTarget = new Point2D.Double(focusLayout.getX() + focusLayout.getWidth() * 0.5D, focusLayout.getY() + focusLayout.getHeight() * 0.5D);
                        } else
                        if(zoomToFit && viewContext.getBounds() != null)
                        {
                            // The view modes changed here are restored by finish from the values
                            // saved at the start.
                            surface.setModes(21, 31);
                            surface.updateView();
                            Rectangle rectangle = viewContext.getBounds();
                            // The layout bounds pass through the transformer given at construction
                            // before the center and zoom are taken from them.
                            transformBounds(context, viewContext, rectangle);
                            centerTarget = new Point2D.Double(rectangle.getX() + rectangle.getWidth() * 0.5D, rectangle.getY() + rectangle.getHeight() * 0.5D);
                            Rectangle visibleRect = surface.getVisibleRect();
                            // measure the zoom that fits the new bounds, then restore the current view
                            double oldZoom = surface.getZoom();
                            surface.zoomToRect(rectangle);
                            double newZoom = surface.getZoom();
                            surface.zoomToRect(visibleRect);
                            surface.setZoom(oldZoom);
                            // The zoom is driven by a nested animation with the same duration,
                            // ending at the fitted zoom and centered on the new bounds;
                            // interpolate and finish forward to it.
                            nestedAnimation = (new ViewAnimationFactory(surface)).createZoomAnimation(newZoom, PointConversions.toPoint(centerTarget), duration);
                            nestedAnimation.begin();
                        } else
                        {
                            // Pinned: only the modes change, and the view is neither zoomed nor
                            // recentered.
                            if(pinned)
                            {
                                surface.setModes(21, 31);
                                surface.updateView();
                                if(!flag)
                                    return;
                            }
                            Rectangle rectangle = viewContext.getBounds();
                            if(rectangle != null)
                            {
                                transformBounds(context, viewContext, rectangle);
                                surface.setModes(21, 31);
                                surface.updateView();
                                // With neither a focus node nor zoom-to-fit, the view jumps to the
                                // new bounds before the first frame.
                                surface.zoomToRect(rectangle);
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Node positions and sizes, port offsets and label boxes are blended absolutely from the start
     * values begin saved, so they match the fraction whatever came before. Bends instead move by
     * the change since the previous call, so their end position depends on every call after begin
     * going through here with the bends not moved in between.
     */
    @Override
    public void interpolate(double fraction)
    {
        boolean flag = Flags.flowFlag;
        // Example: going from 0.25 to 0.6 moves each bend by 0.35 of its offset; summed over all
        // calls, a bend moves by the last fraction times its offset.
        double delta = fraction - progress;
        double remaining = 1.0D - fraction;
        progress = fraction;
        done:
        {
            placed:
            {
                // Below 1 everything is blended; at 1 or more the blending is skipped, and the
                // final placement below sets the end state.
                if(fraction < 1.0D)
                {
                    boolean keepNodeLabels = !getInteractive();
                    int nodeIndex = 0;
                    NodeCursor nodes = context.nodes();
                    nodePass:
                    while(true)
                    {
                        boolean hasNode = nodes.ok();
                        nodeLoop:
                        while(true)
                        {
                            boolean check;
                            if(hasNode)
                            {
                                NodeRef node = nodes.node();
                                NodeLayout layout = viewContext.getNodeLayout(node);
                                Flags nodeView = context.getNodeView(node);
                                check = resized[nodeIndex];
                                if(!flag)
                                {
                                    if(check)
                                        nodeView.setSize(remaining * origWidth[nodeIndex] + fraction * layout.getWidth(), remaining * origHeight[nodeIndex] + fraction * layout.getHeight());
                                    nodeView.setLocation(remaining * origX[nodeIndex] + fraction * layout.getX(), remaining * origY[nodeIndex] + fraction * layout.getY());
                                    // Node labels are blended only in interactive mode, the only
                                    // mode in which begin gave them transitions.
                                    if(!keepNodeLabels)
                                    {
                                        int labelIndex = 0;
                                        int count = nodeView.labelCount();
                                        do
                                        {
                                            if(labelIndex >= count)
                                                break;
                                            StyledLabel label = nodeView.getLabel(labelIndex);
                                            Object parameter = label.getModelParameter();
                                            // Only labels that begin switched to the transition
                                            // model carry a LabelTransition parameter; others are
                                            // left alone.
                                            hasNode = parameter instanceof LabelTransition;
                                            if(flag)
                                                continue nodeLoop;
                                            if(hasNode)
                                            {
                                                ((LabelTransition) parameter).interpolate(remaining, fraction);
                                                label.repaint();
                                            }
                                            labelIndex++;
                                        } while(!flag);
                                    }
                                    nodes.next();
                                    nodeIndex++;
                                    if(!flag)
                                        break;
                                    check = getRouteEdges();
                                }
                            } else
                            {
                                // The node pass is done; whether edge labels are blended depends
                                // on edge routing.
                                check = getRouteEdges();
                            }
                            boolean keepEdgeLabels = !check;
                            int edgeIndex = 0;
                            EdgeCursor edges = context.edges();
                            edgePass:
                            while(true)
                            {
                                boolean hasEdge = edges.ok();
                                edgeLoop:
                                while(hasEdge)
                                {
                                    EdgeRef edge = edges.edge();
                                    EdgeLayout edgeLayout = viewContext.getEdgeLayout(edge);
                                    if(edgeLayout == null)
                                    {
                                        // As in begin, an edge without a layout is skipped.
                                        edges.next();
                                        edgeIndex++;
                                        continue edgePass;
                                    }
                                    EdgeView edgeView = context.getEdgeView(edge);
                                    Point source = edgeLayout.getSourcePoint();
                                    Point oldSource = sourceAnchors[edgeIndex];
                                    // Port offsets blend from the anchors saved in begin toward
                                    // the layout's end points.
                                    edgeView.getSourcePort().setOffsets(remaining * oldSource.getX() + fraction * source.getX(), remaining * oldSource.getY() + fraction * source.getY());
                                    Point target = edgeLayout.getTargetPoint();
                                    Point oldTarget = targetAnchors[edgeIndex];
                                    edgeView.getTargetPort().setOffsets(remaining * oldTarget.getX() + fraction * target.getX(), remaining * oldTarget.getY() + fraction * target.getY());
                                    int index = 0;
                                    if(flag)
                                        break placed;
                                    BendCursor bends = edgeView.bends();
                                    while(true)
                                    {
                                        bendsDone:
                                        {
                                            if(bends.ok())
                                            {
                                                // Incremental move: delta times the bend's full
                                                // offset.
                                                bends.bend().moveBy(delta * edgeOffsetX[edgeIndex][index], delta * edgeOffsetY[edgeIndex][index]);
                                                bends.next();
                                                index++;
                                                if(flag)
                                                    break bendsDone;
                                                if(!flag)
                                                    continue;
                                            }
                                            // Without edge routing, the label loop is skipped and
                                            // the next edge begins.
                                            if(keepEdgeLabels)
                                                break;
                                            index = 0;
                                        }
                                        int labelCount = edgeView.labelCount();
                                        while(index < labelCount)
                                        {
                                            EdgeLabel label = edgeView.getLabel(index);
                                            Object parameter = label.getModelParameter();
                                            hasEdge = parameter instanceof LabelTransition;
                                            if(flag)
                                                continue edgeLoop;
                                            if(hasEdge)
                                            {
                                                ((LabelTransition) parameter).interpolate(remaining, fraction);
                                                label.repaint();
                                            }
                                            index++;
                                            if(flag)
                                                break;
                                        }
                                        break;
                                    }
                                    edges.next();
                                    edgeIndex++;
                                    if(flag)
                                        break;
                                    continue edgePass;
                                }
                                // Every port transition saved in begin is advanced to the same
                                // fraction; after the last one, control skips the final placement.
                                if(!savedPositions.isEmpty())
                                {
                                    Iterator iterator = savedPositions.keySet().iterator();
                                    do
                                    {
                                        if(!iterator.hasNext())
                                            break placed;
                                        ((PortTransition) ((EdgePort) iterator.next()).getPosition()).interpolate(remaining, fraction);
                                        if(flag)
                                            break done;
                                    } while(!flag);
                                    break nodePass;
                                }
                                break placed;
                            }
                        }
                    }
                }
                // final step: put the target label models and layout in place
                finalPlacement:
                {
                    // In interactive mode, each node label's transition model is replaced by its
                    // target model and parameter, up to the shorter of the two label lists.
                    if(getInteractive())
                    {
                        NodeCursor nodes = context.nodes();
                        nodeLabels:
                        do
                        {
                            if(!nodes.ok())
                                break;
                            NodeRef node = nodes.node();
                            NodeLabelLayout labelLayouts[] = viewContext.getNodeLabelLayouts(node);
                            if(flag)
                                break finalPlacement;
                            if(labelLayouts != null)
                            {
                                Flags nodeView = context.getNodeView(node);
                                int i = 0;
                                int count = Math.min(nodeView.labelCount(), labelLayouts.length);
                                do
                                {
                                    if(i >= count)
                                        break;
                                    nodeView.getLabel(i).setLabelModel(labelLayouts[i].getLabelModel(), labelLayouts[i].getModelParameter());
                                    i++;
                                    if(flag)
                                        continue nodeLabels;
                                } while(!flag);
                            }
                            nodes.next();
                        } while(!flag);
                    }
                    // The same for edge labels, but only when routing edges.
                    if(getRouteEdges())
                    {
                        EdgeCursor edges = context.edges();
                        edgeLabels:
                        do
                        {
                            if(!edges.ok())
                                break;
                            EdgeRef edge = edges.edge();
                            EdgeLabelLayout labelLayouts[] = viewContext.getEdgeLabelLayouts(edge);
                            if(flag)
                                break finalPlacement;
                            if(labelLayouts != null)
                            {
                                EdgeView edgeView = context.getEdgeView(edge);
                                int i = 0;
                                int count = Math.min(edgeView.labelCount(), labelLayouts.length);
                                do
                                {
                                    if(i >= count)
                                        break;
                                    edgeView.getLabel(i).setLabelModel(labelLayouts[i].getLabelModel(), labelLayouts[i].getModelParameter());
                                    i++;
                                    if(flag)
                                        continue edgeLabels;
                                } while(!flag);
                            }
                            edges.next();
                        } while(!flag);
                    }
                    // With the label models in place, the snapshot layout is handed to
                    // LayoutTools.applyLayout for the graph.
                    LayoutTools.applyLayout(context, viewContext);
                }
                if(!savedPositions.isEmpty())
                {
                    Iterator iterator = savedPositions.entrySet().iterator();
                    do
                    {
                        if(!iterator.hasNext())
                            break;
                        Map.Entry entry = (Map.Entry) iterator.next();
                        EdgePort port = (EdgePort) entry.getKey();
                        ((PortTransition) port.getPosition()).interpolate(0.0D, 1.0D);
                        port.setPosition(((PortPosition) entry.getValue()).getModel().createPosition(port.getPoint(), port.getOwner()));
                        if(flag)
                            break done;
                    } while(!flag);
                }
            }
            // The pan runs on every call, including the final one, where remaining is 0 and the
            // center lands on the target. Returning here means the nested zoom, which begin
            // creates only without a focus node, is not driven.
            if(focusNode != null)
            {
                surface.setCenter(remaining * startCenter.getX() + fraction * centerTarget.getX(), remaining * startCenter.getY() + fraction * centerTarget.getY());
                if(!flag)
                    return;
            }
        }
        // Forwards the fraction to the zoom animation that begin created and started.
        if(zoomToFit && nestedAnimation != null)
            nestedAnimation.interpolate(fraction);
    }

    /**
     * savedPositions is cleared here, so interpolate must not run again without a new begin.
     */
    @Override
    public void finish()
    {
        savedPositions = null;
        if(nestedAnimation != null)
            nestedAnimation.finish();
        surface.restoreView();
        surface.revalidateView();
        // Puts back the modes saved in begin, after the view has been restored and revalidated.
        surface.setModes(savedDetailMode, savedRenderMode);
        surface.refreshView();
        surface.updateView();
    }

    /**
     * Projects a point onto the line through start and end with Geometry.projectOnLine;
     * addRouteBend uses it to place new bends between two matched ends.
     */
    private static Point projectPoint(Point point, Point start, Point end)
    {
        return Geometry.projectOnLine(point.getX(), point.getY(), start.getX(), start.getY(), end.getX(), end.getY());
    }

    /**
     * The same projection from raw coordinates, used for existing bends in addRouteBendFromTarget.
     */
    private static Point projectPointFrom(double x, double y, Point start, Point end)
    {
        return Geometry.projectOnLine(x, y, start.getX(), start.getY(), end.getX(), end.getY());
    }

    /**
     * True when both are null, or when a non-null a equals b by its own equals.
     */
    private static boolean equalsNullSafe(Object a, Object b)
    {
        return a == null ? a == b : a.equals(b);
    }

    public boolean getPinned()
    {
        return pinned;
    }

    /**
     * Checked in begin only when neither a focus node nor zoom-to-fit with non-null bounds
     * applies; the view then changes modes but is not zoomed to the new bounds.
     */
    public void setPinned(boolean pinned)
    {
        this.pinned = pinned;
    }

    // Adds bends to the edge view for the layout points between two matched points.
    private void addRouteBend(EdgeView edgeView, EdgeLayout edgeLayout, int edgeIndex, int leftIndex, int rightIndex)
    {
        boolean flag = Flags.flowFlag;
        // Adjacent indexes leave no gap. Example: left 2 and right 3 return at once, while left 2
        // and right 5 add bends for layout points 3 and 4.
        if(leftIndex >= rightIndex - 1)
            return;
        Point start;
        // -1 marks the source end: the start is the source port's offset added to the source
        // node's center, giving an absolute point.
        if(leftIndex == -1)
        {
            Flags sourceView = edgeView.getSourceNodeView();
            Point sourcePoint = edgeView.getSourcePoint();
            start = new Point(sourcePoint.getX() + sourceView.getCenterX(), sourcePoint.getY() + sourceView.getCenterY());
            if(flag)
                start = edgeView.getPoint(order[edgeIndex][leftIndex]);
        } else
        {
            start = edgeView.getPoint(order[edgeIndex][leftIndex]);
        }
        Point end;
        // The route's point count marks the target end, built the same way from the target node.
        if(edgeLayout.pointCount() == rightIndex)
        {
            Flags targetView = edgeView.getTargetNodeView();
            Point targetPoint = edgeView.getTargetPoint();
            end = new Point(targetPoint.getX() + targetView.getCenterX(), targetPoint.getY() + targetView.getCenterY());
            if(flag)
                end = edgeView.getPoint(order[edgeIndex][rightIndex]);
        } else
        {
            end = edgeView.getPoint(order[edgeIndex][rightIndex]);
        }
        // With no bends, or a gap that ends at the target, the new bends are appended in the order
        // of their layout points; an addBend returning null stops the run.
        if(edgeView.bendCount() == 0 || edgeLayout.pointCount() == rightIndex)
        {
            int j = leftIndex + 1;
            do
            {
                if(j >= rightIndex)
                    return;
                Point projected = projectPoint(edgeLayout.getPoint(j), start, end);
                if(edgeView.addBend(projected.getX(), projected.getY()) == null)
                    return;
                j++;
            } while(!flag);
        }
        // Otherwise the bends are inserted relative to the bend matched to the right index, and
        // insertion stops at the first null.
        Bend anchor = edgeView.getBend(order[edgeIndex][rightIndex]);
        int inserted = 0;
        int j = leftIndex + 1;
        while(true)
        {
            if(j < rightIndex)
            {
                Point projected = projectPoint(edgeLayout.getPoint(j), start, end);
                Bend bend = edgeView.insertBend(projected.getX(), projected.getY(), anchor, 1);
                if(flag)
                    break;
                if(bend != null)
                {
                    j++;
                    inserted++;
                    if(!flag)
                        continue;
                }
            }
            if(inserted > 0)
            {
                // shift the bend indices that follow the inserted bends
                int anchorIndex = order[edgeIndex][rightIndex];
                // Example: anchor at index 2 with 2 bends inserted: entries 2 and 3 become 4 and
                // 5, entries 0 and 1 stay, and -1 stays -1.
                int k = 0;
                do
                {
                    if(k >= order[edgeIndex].length)
                        break;
                    if(order[edgeIndex][k] >= anchorIndex)
                        order[edgeIndex][k] += inserted;
                    k++;
                } while(!flag);
            }
            break;
        }
    }

    // Computes offsets that move unmatched bends onto the line between two matched layout points.
    private void addRouteBendFromTarget(EdgeLayout edgeLayout, EdgeView edgeView, int edgeIndex, int leftIndex, int rightIndex)
    {
        boolean flag = Flags.flowFlag;
        // No bends lie strictly between the two indexes, so there is nothing to move.
        if(leftIndex >= rightIndex - 1)
            return;
        Point start;
        // At the source end the start is the layout source point added to the center of the source
        // node's target layout; the target end is built the same way.
        if(-1 == leftIndex)
        {
            NodeLayout sourceLayout = viewContext.getNodeLayout(edgeView.getEdge().source());
            Point sourcePoint = edgeLayout.getSourcePoint();
            start = new Point(sourcePoint.getX() + sourceLayout.getX() + sourceLayout.getWidth() * 0.5D, sourcePoint.getY() + sourceLayout.getY() + sourceLayout.getHeight() * 0.5D);
            if(flag)
                start = edgeLayout.getPoint(order[edgeIndex][leftIndex]);
        } else
        {
            start = edgeLayout.getPoint(order[edgeIndex][leftIndex]);
        }
        Point end;
        if(edgeView.pointCount() == rightIndex)
        {
            NodeLayout targetNodeLayout = viewContext.getNodeLayout(edgeView.getEdge().target());
            Point targetPoint = edgeLayout.getTargetPoint();
            end = new Point(targetPoint.getX() + targetNodeLayout.getX() + targetNodeLayout.getWidth() * 0.5D, targetPoint.getY() + targetNodeLayout.getY() + targetNodeLayout.getHeight() * 0.5D);
            if(flag)
                end = edgeLayout.getPoint(order[edgeIndex][rightIndex]);
        } else
        {
            end = edgeLayout.getPoint(order[edgeIndex][rightIndex]);
        }
        // Each bend in the gap gets the vector to its projection onto the line. Example: start
        // (0,0), end (10,0) and bend (5,3) project to (5,0), giving an offset of (0,-3).
        int i = leftIndex + 1;
        while(i < rightIndex)
        {
            Bend bend = edgeView.getBend(i);
            Point projected = projectPointFrom(bend.getX(), bend.getY(), start, end);
            edgeOffsetX[edgeIndex][i] = projected.getX() - bend.getX();
            edgeOffsetY[edgeIndex][i] = projected.getY() - bend.getY();
            i++;
            if(flag)
                break;
        }
    }

    // Index of the layout point nearest to the reference, leaving room for the points still to match.
    private int findClosestPoint(Point reference, EdgeLayout edgeLayout, int startIndex, int windowSize)
    {
        boolean flag = Flags.flowFlag;
        double bestDistance = Double.MAX_VALUE;
        int best = startIndex;
        int index = startIndex;
        int count = edgeLayout.pointCount();
        // windowSize points are kept free after each candidate. Example: with count 5, window 2
        // and start 0, indexes 0, 1 and 2 are tried.
        while(index + windowSize < count)
        {
            if(flag)
                return index;
            if(index >= count)
                break;
            Point point = edgeLayout.getPoint(index);
            double dx = reference.getX() - point.getX();
            double dy = reference.getY() - point.getY();
            // The squared distance is enough for comparison, so no square root is taken.
            double distance = dx * dx + dy * dy;
            if(bestDistance > distance)
            {
                bestDistance = distance;
                best = index;
            }
            index++;
            if(flag)
                break;
        }
        // If no index is tried, startIndex comes back unchanged.
        return best;
    }

    Rectangle2D transformBounds(Graph graph, ViewContext layout, Rectangle2D bounds)
    {
        // Delegates to the transformer given to the constructor.
        return transformer.transform(graph, layout, bounds);
    }

    /**
     * The target's graph, through which node and edge views are read and written.
     */
    final ActionContext context;
    /**
     * The snapshot built in the constructor, read for every target value.
     */
    final ViewContext viewContext;
    private final Transformer transformer;
    ActionTarget surface;
    /**
     * Start positions per node in cursor order, filled in begin and blended in interpolate.
     */
    double origX[];
    double origY[];
    double origWidth[];
    double origHeight[];
    /**
     * Marks nodes whose target size differs, so only they are resized.
     */
    boolean resized[];
    long duration;
    private boolean enabled;
    /**
     * Per edge and per bend, the total displacement applied over the animation; null for edges
     * without a layout.
     */
    double edgeOffsetX[][];
    double edgeOffsetY[][];
    /**
     * The per-edge match between bends and layout points from begin; dropped in the first case and
     * kept in the second.
     */
    int order[][];
    /**
     * Port anchors at begin, the start values for the port offset blend.
     */
    Point sourceAnchors[];
    Point targetAnchors[];
    /**
     * The last fraction given to interpolate, reset to 0 in begin and used to compute bend deltas.
     */
    double progress;
    NodeRef focusNode;
    Point2D startCenter;
    Point2D centerTarget;
    /**
     * Port to original position; filled in begin and read by interpolate.
     */
    Map savedPositions;
    boolean pinned;
    /**
     * View modes captured in begin and restored in finish.
     */
    int savedDetailMode;
    int savedRenderMode;
    boolean zoomToFit;
    /**
     * Set only in the zoom-to-fit branch of begin; interpolate and finish forward to it.
     */
    private Animation nestedAnimation;
    boolean routeEdges;
    boolean interactive;

    static 
    {
        KEY = com.jetbrains.cidr.lang.types.LongTypeId.intern(-8872099789215341493L, -3365357865998924797L, null).advance(97990814311702L);
    }
}

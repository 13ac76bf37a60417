package graph.layout;

import graph.base.EdgeCursor;
import graph.base.EdgeRef;
import graph.base.NodeCursor;
import graph.base.NodeDataMap;
import graph.base.NodeRef;
import graph.base.SegmentList;
import graph.geom.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * A graph of nodes and edges with their layout: a rectangle per node, and per edge its port
 * offsets from the centres of its end nodes and its path. Node and edge indexes are dense in
 * creation order; a cleared edge keeps its index.
 */
public class RoutingGraph
{
    private final ArrayList nodes = new ArrayList();
    private final ArrayList edges = new ArrayList();
    private final HashSet cleared = new HashSet();
    private final HashSet routed = new HashSet();
    private final HashSet pinned = new HashSet();
    private final HashMap rects = new HashMap();
    private final HashMap sourcePoints = new HashMap();
    private final HashMap targetPoints = new HashMap();
    private final HashMap paths = new HashMap();
    private final HashMap dataMaps = new HashMap();

    public NodeRef createNode(double x, double y, double width, double height)
    {
        NodeRef node = new NodeRef(nodes.size());
        nodes.add(node);
        rects.put(node, new NodeRect(x, y, width, height));
        return node;
    }

    /**
     * Creates an edge whose ports sit at the centres of its nodes.
     */
    public EdgeRef createEdge(NodeRef source, NodeRef target)
    {
        EdgeRef edge = new EdgeRef(edges.size(), source, target);
        edges.add(edge);
        paths.put(edge, new PathBuilder());
        return edge;
    }

    public void setData(Object key, NodeDataMap map)
    {
        dataMaps.put(key, map);
    }

    public NodeDataMap getData(Object key)
    {
        return (NodeDataMap) dataMaps.get(key);
    }

    /**
     * Counts every edge ever created, cleared ones included, so the count bounds all edge indexes.
     */
    public int edgeCount()
    {
        return edges.size();
    }

    /**
     * Walks the edges that are not cleared.
     */
    public EdgeCursor edges()
    {
        final SegmentList live = new SegmentList();
        for (Iterator i = edges.iterator(); i.hasNext();) {
            Object edge = i.next();
            if (!cleared.contains(edge)) {
                live.add(edge);
            }
        }
        return live.edgeCursor();
    }

    public NodeCursor nodes()
    {
        return new NodeCursor()
        {
            private int index;

            public boolean ok()
            {
                return index < nodes.size();
            }

            public NodeRef node()
            {
                return (NodeRef) nodes.get(index);
            }

            public void next()
            {
                index++;
            }
        };
    }

    /**
     * Takes the edge out of the graph. It keeps its ends, ports and path.
     */
    public void clearEdge(EdgeRef edge)
    {
        edge.unlink();
        cleared.add(edge);
    }

    /**
     * Takes the edge out of the node chains and marks it routed: from then on its path is its own
     * and no longer follows other edges.
     */
    public void detach(EdgeRef edge)
    {
        edge.unlink();
        routed.add(edge);
    }

    public boolean isRouted(EdgeRef edge)
    {
        return routed.contains(edge);
    }

    public PathBuilder pathOf(EdgeRef edge)
    {
        return (PathBuilder) paths.get(edge);
    }

    /**
     * Returns the front point of the edge's path (at its target, see PathBuilder), or its target
     * port when the path has none.
     */
    public Point startPoint(EdgeRef edge)
    {
        Point start = pathOf(edge).startPoint();
        return start != null ? start : absolute(edge.target(), getTargetPoint(edge));
    }

    /**
     * Returns the back point of the edge's path (at its source), or its source port when the path
     * has none.
     */
    public Point endPoint(EdgeRef edge)
    {
        Point end = pathOf(edge).endPoint();
        return end != null ? end : absolute(edge.source(), getSourcePoint(edge));
    }

    /**
     * Returns the source port as an offset from the centre of the source node.
     */
    public Point getSourcePoint(EdgeRef edge)
    {
        Point p = (Point) sourcePoints.get(edge);
        return p != null ? p : new Point(0, 0);
    }

    public Point getTargetPoint(EdgeRef edge)
    {
        Point p = (Point) targetPoints.get(edge);
        return p != null ? p : new Point(0, 0);
    }

    public void setSourcePoint(EdgeRef edge, Point offset)
    {
        sourcePoints.put(edge, offset);
    }

    public void setTargetPoint(EdgeRef edge, Point offset)
    {
        targetPoints.put(edge, offset);
    }

    /**
     * Returns the points of the edge's path from its source to its target.
     */
    public SegmentList segmentsOf(EdgeRef edge)
    {
        PathBuilder path = pathOf(edge);
        SegmentList points = new SegmentList();
        points.add(endPoint(edge));
        for (int i = path.size() - 1; i >= 0; i--) {
            points.add(path.get(i));
        }
        points.add(startPoint(edge));
        return points;
    }

    /**
     * Replaces the edge's path by the given points from its source to its target.
     */
    public void setPoints(EdgeRef edge, SegmentList points)
    {
        PathBuilder path = pathOf(edge);
        path.reset();
        path.pushBack((Point) points.first());
        path.pushFront((Point) points.last());
        for (int i = points.size() - 2; i > 0; i--) {
            Point p = (Point) points.get(i);
            path.append(p.x, p.y);
        }
    }

    public void pin(NodeRef node)
    {
        pinned.add(node);
    }

    public boolean isPinned(NodeRef node)
    {
        return pinned.contains(node);
    }

    public void unpin(NodeRef node)
    {
        pinned.remove(node);
    }

    public NodeRect getNodeRect(NodeRef node)
    {
        return (NodeRect) rects.get(node);
    }

    /**
     * Returns the x of the node's centre.
     */
    public double getPosition(NodeRef node)
    {
        NodeRect r = getNodeRect(node);
        return r.getX() + r.getWidth() / 2;
    }

    /**
     * Moves the node so that its centre lies at (position, limit).
     */
    public void setPosition(NodeRef node, double position, double limit)
    {
        NodeRect r = getNodeRect(node);
        r.setLocation(position - r.getWidth() / 2, limit - r.getHeight() / 2);
    }

    private Point absolute(NodeRef node, Point offset)
    {
        NodeRect r = getNodeRect(node);
        return new Point(r.getX() + r.getWidth() / 2 + offset.x, r.getY() + r.getHeight() / 2 + offset.y);
    }
}

package graph.layout;

import graph.geom.Point;
import java.util.ArrayList;

/**
 * The path of an edge, built from its target end back to its source end, the order in which
 * EdgeRouter.emitSegments walks the hops of a bundled edge: the front point lies at the target,
 * the back point at the source, and each appended bend lies one step nearer the source.
 */
public class PathBuilder
{
    private Point start;
    private Point end;
    private final ArrayList bends = new ArrayList();

    /**
     * Drops both end points and all bends.
     */
    public void reset()
    {
        start = end = null;
        bends.clear();
    }

    /**
     * Sets the point at the target end.
     */
    public void pushFront(Point point)
    {
        start = point;
    }

    /**
     * Sets the point at the source end.
     */
    public void pushBack(Point point)
    {
        end = point;
    }

    public Point startPoint()
    {
        return start;
    }

    public Point endPoint()
    {
        return end;
    }

    /**
     * Returns the number of bends.
     */
    public int size()
    {
        return bends.size();
    }

    public Point get(int index)
    {
        return (Point) bends.get(index);
    }

    /**
     * Adds a bend after the others, toward the source end.
     */
    public void append(double x, double y)
    {
        bends.add(new Point(x, y));
    }
}

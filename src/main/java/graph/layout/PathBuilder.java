package graph.layout;

import graph.geom.Point;
import java.util.ArrayList;

/**
 * The path of an edge: its first point, its bends in order and its last point.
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
     * Sets the first point of the path.
     */
    public void pushFront(Point point)
    {
        start = point;
    }

    /**
     * Sets the last point of the path.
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
     * Adds a bend after the others.
     */
    public void append(double x, double y)
    {
        bends.add(new Point(x, y));
    }
}

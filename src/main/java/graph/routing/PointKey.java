package graph.routing;

import graph.base.EdgeRef;
import graph.geom.Point;

/**
 * A point of an edge's path, as kept in the set of points shared by bundled edges.
 */
final class PointKey
{
    private final EdgeRef edge;
    private final Point point;

    PointKey(EdgeRef edge, Point point, EntryFactory marker)
    {
        this.edge = edge;
        this.point = point;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof PointKey)) {
            return false;
        }
        PointKey k = (PointKey) o;
        return edge == k.edge && point.equals(k.point);
    }

    public int hashCode()
    {
        return 31 * edge.hashCode() + point.hashCode();
    }
}

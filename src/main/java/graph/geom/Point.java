package graph.geom;

/**
 * An immutable point. Two points are equal when both coordinates are.
 */
public final class Point
{
    public final double x;
    public final double y;

    public Point(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof Point)) {
            return false;
        }
        Point p = (Point) o;
        return Double.compare(x, p.x) == 0 && Double.compare(y, p.y) == 0;
    }

    public int hashCode()
    {
        return 31 * Double.hashCode(x) + Double.hashCode(y);
    }

}

/*
 * Scans the corners of a Segment2D once and keeps, for each of the four extremes, the corner that
 * reaches it.
 */
package graph.routing;

import graph.geom.Point;
import graph.geom.Segment2D;

/**
 * The corners of an oriented rectangle that lie furthest in x and in y.
 */
class CornerPoints
{
    private Point minX;
    private Point maxX;
    private Point minY;
    private Point maxY;

    CornerPoints(Segment2D shape)
    {
        Point[] corners = shape.getCorners();
        // All four extremes start at the first corner. Because the tests are strict, a tie keeps
        // the earlier corner in getCorners order. For an unrotated rectangle, minX is therefore
        // corner 0, not corner 3.
        minX = maxX = minY = maxY = corners[0];
        for (int i = 1; i < corners.length; i++) {
            Point p = corners[i];
            if (p.x < minX.x) {
                minX = p;
            }
            if (p.x > maxX.x) {
                maxX = p;
            }
            if (p.y < minY.y) {
                minY = p;
            }
            if (p.y > maxY.y) {
                maxY = p;
            }
        }
    }

    Point getMinXCorner()
    {
        return minX;
    }

    Point getMaxXCorner()
    {
        return maxX;
    }

    Point getMinYCorner()
    {
        return minY;
    }

    Point getMaxYCorner()
    {
        return maxY;
    }
}

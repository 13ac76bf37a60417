/*
 * Holds a rectangle turned by the direction (cos, sin). Only the centre can change, so corners and
 * bounding box are recomputed on each call. getCorners steps half the width along (cos, sin) and
 * half the height along (-sin, cos); getBox folds those corners into an axis-aligned Box.
 */
package graph.geom;

/**
 * An oriented rectangle: a centre, a width along the direction (cos, sin) and a height across it.
 */
public class Segment2D
{
    private double centerX;
    private double centerY;
    private final double width;
    private final double height;
    private final double cos;
    private final double sin;

    public Segment2D(double centerX, double centerY, double width, double height, double cos,
        double sin)
    {
        this.centerX = centerX;
        this.centerY = centerY;
        this.width = width;
        this.height = height;
        this.cos = cos;
        this.sin = sin;
    }

    public double getCos()
    {
        return cos;
    }

    public double getSin()
    {
        return sin;
    }

    public void setCenter(double x, double y)
    {
        centerX = x;
        centerY = y;
    }

    public Point getCenter()
    {
        return new Point(centerX, centerY);
    }

    /**
     * Returns the four corners, going round the rectangle.
     */
    public Point[] getCorners()
    {
        // Example: centre (0, 0), width 4, height 2, cos 1, sin 0 gives ax 2, ay 0, bx 0, by 1, so
        // the corners are (-2, -1), (2, -1), (2, 1) and (-2, 1).
        double ax = cos * width / 2;
        double ay = sin * width / 2;
        double bx = -sin * height / 2;
        double by = cos * height / 2;
        return new Point[] {
            new Point(centerX - ax - bx, centerY - ay - by),
            new Point(centerX + ax - bx, centerY + ay - by),
            new Point(centerX + ax + bx, centerY + ay + by),
            new Point(centerX - ax + bx, centerY - ay + by)
        };
    }

    /**
     * Returns the smallest axis-aligned box holding the rectangle.
     */
    public Box getBox()
    {
        // Seeding the extremes from the first corner means no sentinel values are needed.
        Point[] corners = getCorners();
        double minX = corners[0].x;
        double minY = corners[0].y;
        double maxX = minX;
        double maxY = minY;
        for (int i = 1; i < corners.length; i++) {
            minX = Math.min(minX, corners[i].x);
            minY = Math.min(minY, corners[i].y);
            maxX = Math.max(maxX, corners[i].x);
            maxY = Math.max(maxY, corners[i].y);
        }
        // For the corners above this returns Box(-2, -1, 4, 2).
        return new Box(minX, minY, maxX - minX, maxY - minY);
    }
}

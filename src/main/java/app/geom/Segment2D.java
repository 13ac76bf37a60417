/*
 * Adds a width and height to a box's upper-left corner and compares all four numbers by value,
 * with hashCode built from the same four numbers in the same order.
 */
package app.geom;

/**
 * An immutable box with a size, compared by value.
 */
public class Segment2D extends Box {
    private final double width;
    private final double height;

    public Segment2D(double x, double y, double width, double height) {
        super(x, y);
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    /**
     * Any Segment2D subclass can match, and doubles are compared with ==, so a NaN coordinate
     * makes a segment unequal even to itself.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Segment2D)) {
            return false;
        }
        Segment2D other = (Segment2D) obj;
        return x == other.x && y == other.y && width == other.width && height == other.height;
    }

    public int hashCode() {
        return java.util.Arrays.hashCode(new double[] {x, y, width, height});
    }

    public String toString() {
        return "[" + x + "," + y + " " + width + "x" + height + "]";
    }
}

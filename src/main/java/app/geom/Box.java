package app.geom;

/**
 * The location of a box, its upper left corner.
 */
public class Box {
    final double x;
    final double y;

    public Box(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}

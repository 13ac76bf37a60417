package app.geom;

/**
 * A box's location, its upper left corner.
 */
public class Box extends Point {
    public Box(double x, double y) {
        super(x, y);
    }
}

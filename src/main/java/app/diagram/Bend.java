/*
 * Mutable coordinates of one edge bend; the package-private constructor means bends come from
 * EdgeView's addBend and insertBend.
 */
package app.diagram;

/**
 * A bend point of an edge.
 */
public class Bend {
    private double x;
    private double y;

    Bend(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void moveBy(double dx, double dy) {
        x += dx;
        y += dy;
    }
}

/*
 * A mutable node box that stays at (0,0) with size 0x0 until the setters run.
 */
package app.layout;

public class SimpleNodeLayout implements NodeLayout {
    private double x;
    private double y;
    private double width;
    private double height;

    /**
     * Changes only the size; the upper-left corner stays where it was.
     */
    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}

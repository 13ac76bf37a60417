package graph.layout;

/**
 * The rectangle of a node: its upper left corner and its size.
 */
public class NodeRect
{
    private double x;
    private double y;
    private final double width;
    private final double height;

    public NodeRect(double x, double y, double width, double height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX()
    {
        return x;
    }

    public double getY()
    {
        return y;
    }

    public double getWidth()
    {
        return width;
    }

    public double getHeight()
    {
        return height;
    }

    public void setLocation(double x, double y)
    {
        this.x = x;
        this.y = y;
    }
}

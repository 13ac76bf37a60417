package graph.layout;

import graph.geom.Box;

/**
 * The rectangle of a node: its upper left corner, which may move, and its size.
 */
public class NodeRect extends Box
{
    public NodeRect(double x, double y, double width, double height)
    {
        super(x, y, width, height);
    }

    public void setLocation(double x, double y)
    {
        this.x = x;
        this.y = y;
    }
}

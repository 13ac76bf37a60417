package graph.layout;

/**
 * A region attached to a node, in the node's own coordinates.
 */
public class NodeRegion extends NodeRect
{
    public NodeRegion(double x, double y, double width, double height)
    {
        super(x, y, width, height);
    }
}

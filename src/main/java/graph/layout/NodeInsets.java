package graph.layout;

/**
 * The room a node keeps free beside its left and right sides.
 */
public class NodeInsets
{
    public final double left;
    public final double right;

    public NodeInsets(double left, double right)
    {
        this.left = left;
        this.right = right;
    }
}

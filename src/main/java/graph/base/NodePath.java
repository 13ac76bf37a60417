package graph.base;

/**
 * An ordered path of nodes that starts at one node.
 */
public class NodePath extends SegmentList
{
    public NodePath(NodeRef start)
    {
        add(start);
    }
}

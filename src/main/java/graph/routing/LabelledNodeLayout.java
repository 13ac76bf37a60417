package graph.routing;

import graph.layout.NodeInsets;

/**
 * Layout data of a labelled (type 0) node, with the insets its labels keep.
 */
class LabelledNodeLayout extends NodeLayout
{
    private final NodeInsets insets;

    LabelledNodeLayout(int level, NodeInsets insets)
    {
        super(0, level);
        this.insets = insets;
    }

    NodeInsets getInsets()
    {
        return insets;
    }
}

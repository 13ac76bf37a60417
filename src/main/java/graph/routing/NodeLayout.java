package graph.routing;

import graph.base.NodeRef;
import graph.geom.Bounds;
import graph.layout.NodeRect;

/**
 * The layout data of a node: its type (0 for a labelled node, 15 for a node that another node
 * represents), its level, its stop and the four border profiles of its labels.
 */
class NodeLayout
{
    private final int type;
    private final int level;
    Stop stop;
    NodeRef representative;
    RouteSide routeSide;
    private final Bounds[] borders = new Bounds[4];

    NodeLayout(int type, int level)
    {
        this.type = type;
        this.level = level;
    }

    int getType()
    {
        return type;
    }

    int level()
    {
        return level;
    }

    Stop stop()
    {
        return stop;
    }

    NodeRef getRepresentative()
    {
        return representative;
    }

    RouteSide getRouteSide()
    {
        return routeSide;
    }

    /**
     * Returns the border, or null when it has not been created.
     */
    Bounds getBorder(int side)
    {
        return borders[side];
    }

    /**
     * Returns the border, creating it from the rectangle when missing: border 0 is the rectangle's
     * minimum x over its y range, 2 its maximum x; border 3 is its minimum y over its x range, 1
     * its maximum y.
     */
    Bounds getOrCreateBorder(int side, NodeRect rect)
    {
        if (borders[side] == null) {
            double x = rect.getX();
            double y = rect.getY();
            double right = x + rect.getWidth();
            double bottom = y + rect.getHeight();
            switch (side) {
                case 0:
                    borders[side] = new Bounds(y, bottom, x);
                    break;
                case 1:
                    borders[side] = new Bounds(x, right, bottom);
                    break;
                case 2:
                    borders[side] = new Bounds(y, bottom, right);
                    break;
                default:
                    borders[side] = new Bounds(x, right, y);
                    break;
            }
        }
        return borders[side];
    }
}

package graph.routing;

/**
 * Layout data of a node whose stop may be changed, such as an inserted group node.
 */
class MutableConstraint extends NodeLayout
{
    MutableConstraint(int type, int level)
    {
        super(type, level);
    }

    void setStop(Stop stop)
    {
        this.stop = stop;
    }
}

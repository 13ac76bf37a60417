package graph.routing;

import graph.layout.PortConstraint;
import java.util.Collection;

/**
 * The layout data of an edge: its group keys, direction, metrics, candidate ports and the
 * constraints of its ends.
 */
class EdgeInfo
{
    private final Object forwardKey;
    private final Object backwardKey;
    private final boolean oneWay;
    private final Metrics metrics;
    Collection sourcePorts;
    Collection targetPorts;
    private PortConstraint sourceConstraint;
    private PortConstraint targetConstraint;

    EdgeInfo(Object forwardKey, Object backwardKey, boolean oneWay, Metrics metrics)
    {
        this.forwardKey = forwardKey;
        this.backwardKey = backwardKey;
        this.oneWay = oneWay;
        this.metrics = metrics;
    }

    Object forwardKey()
    {
        return forwardKey;
    }

    Object backwardKey()
    {
        return backwardKey;
    }

    boolean isOneWay()
    {
        return oneWay;
    }

    Metrics metrics()
    {
        return metrics;
    }

    Collection getSourcePorts()
    {
        return sourcePorts;
    }

    Collection getTargetPorts()
    {
        return targetPorts;
    }

    PortConstraint getSourceConstraint()
    {
        return sourceConstraint;
    }

    /**
     * The constraint at the source end, where EdgeSlotComparator orders the out-edges of a node.
     */
    PortConstraint getPortConstraint()
    {
        return sourceConstraint;
    }

    PortConstraint getTargetConstraint()
    {
        return targetConstraint;
    }

    void setConstraint(boolean atSource, PortConstraint constraint)
    {
        if (atSource) {
            sourceConstraint = constraint;
        } else {
            targetConstraint = constraint;
        }
    }

    /**
     * The kind and weight of an edge.
     */
    static class Metrics
    {
        private final Kind kind;
        private final double weight;

        Metrics(Kind kind, double weight)
        {
            this.kind = kind;
            this.weight = weight;
        }

        Kind kind()
        {
            return kind;
        }

        double weight()
        {
            return weight;
        }
    }

    /**
     * The kind of an edge by its code; codes 1 and 2 are strong.
     */
    static class Kind
    {
        private final byte code;

        Kind(byte code)
        {
            this.code = code;
        }

        byte code()
        {
            return code;
        }
    }
}

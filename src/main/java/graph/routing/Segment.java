package graph.routing;

import graph.geom.Segment2D;

/**
 * An edge segment at a node that carries a label. Its position is where its label ends up, across
 * the node's side.
 */
class Segment
{
    private final Corner corner;
    private final Label label;
    private final double offset;
    private final double length;
    private final double thickness;
    private final double minDistance;
    private double position;

    Segment(Corner corner, Label label, double offset, double length, double thickness, double minDistance)
    {
        this.corner = corner;
        this.label = label;
        this.offset = offset;
        this.length = length;
        this.thickness = thickness;
        this.minDistance = minDistance;
    }

    Corner getCorner()
    {
        return corner;
    }

    Label getLabel()
    {
        return label;
    }

    double getOffset()
    {
        return offset;
    }

    double getLength()
    {
        return length;
    }

    double getThickness()
    {
        return thickness;
    }

    double getMinDistance()
    {
        return minDistance;
    }

    double getPosition()
    {
        return position;
    }

    void setPosition(double position)
    {
        this.position = position;
    }

    /**
     * A label: its size along the segment and its shape.
     */
    static class Label
    {
        private final double size;
        private final Segment2D shape;

        Label(double size, Segment2D shape)
        {
            this.size = size;
            this.shape = shape;
        }

        double getSize()
        {
            return size;
        }

        Segment2D getShape()
        {
            return shape;
        }
    }
}

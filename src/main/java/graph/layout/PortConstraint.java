package graph.layout;

/**
 * The side an edge end must leave or enter its node on (1, 4, 2 or 8; 0 for any side), and whether
 * the end is also held at its exact point.
 */
public class PortConstraint
{
    private final byte side;
    private final boolean strong;

    private PortConstraint(byte side, boolean strong)
    {
        this.side = side;
        this.strong = strong;
    }

    public static PortConstraint create(byte side, boolean strong)
    {
        return new PortConstraint(side, strong);
    }

    public byte getSide()
    {
        return side;
    }

    public boolean isStrong()
    {
        return strong;
    }

    public boolean isAtAnySide()
    {
        return side == 0;
    }
}

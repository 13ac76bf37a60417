package graph.layout;

/**
 * A candidate port: a side code (1, 2, 4, 8, or one of the placeholders 16, 32, 64, 128 and 255),
 * an optional fixed offset from the node centre, and a cost. An option with an offset is strong.
 */
public class RouteOption
{
    /**
     * Key of the graph data map that holds the labelled segments of each node.
     */
    public static final Object SEGMENTS = "RouteOption.SEGMENTS";

    private final int sideCode;
    private final boolean strong;
    private final double x;
    private final double y;
    private final double cost;

    public RouteOption(int sideCode, double cost)
    {
        this(sideCode, false, 0, 0, cost);
    }

    public RouteOption(int sideCode, double x, double y, double cost)
    {
        this(sideCode, true, x, y, cost);
    }

    private RouteOption(int sideCode, boolean strong, double x, double y, double cost)
    {
        this.sideCode = sideCode;
        this.strong = strong;
        this.x = x;
        this.y = y;
        this.cost = cost;
    }

    /**
     * The option holds one code for every side it is asked for.
     */
    public int getSideCode(byte side)
    {
        return sideCode;
    }

    public boolean isStrong()
    {
        return strong;
    }

    public double getX(byte side, int spacing)
    {
        return x;
    }

    public double getY(byte side, int spacing)
    {
        return y;
    }

    public double getCost()
    {
        return cost;
    }
}

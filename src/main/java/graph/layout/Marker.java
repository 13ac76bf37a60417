package graph.layout;

/**
 * A mark carried along an edge, such as an arrow, opening in one direction.
 */
public class Marker
{
    private final Direction direction;

    public Marker(Direction direction)
    {
        this.direction = direction;
    }

    public Direction direction()
    {
        return direction;
    }
}

/*
 * Each constant pairs a forward flag with a backward flag. BOTH sets both flags and NONE sets
 * neither, and opensForward and opensBackward read them.
 */
package graph.layout;

/**
 * The directions a marker opens to.
 */
public enum Direction
{
    NONE(false, false),
    FORWARD(true, false),
    BACKWARD(false, true),
    BOTH(true, true);

    private final boolean forward;
    private final boolean backward;

    Direction(boolean forward, boolean backward)
    {
        this.forward = forward;
        this.backward = backward;
    }

    public boolean opensForward()
    {
        return forward;
    }

    public boolean opensBackward()
    {
        return backward;
    }
}

package graph.base;

/**
 * A cell of a SegmentList.
 */
public class ListCursor
{
    Object value;
    ListCursor prev;
    ListCursor next;

    ListCursor(Object value)
    {
        this.value = value;
    }

    public Object getValue()
    {
        return value;
    }

    /**
     * Returns the following cell, or null at the end of the list.
     */
    public ListCursor next()
    {
        return next;
    }
}

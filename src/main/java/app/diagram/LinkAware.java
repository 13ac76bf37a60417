package app.diagram;

/**
 * Marks a label configuration whose labels may hold links.
 */
public interface LinkAware
{
}

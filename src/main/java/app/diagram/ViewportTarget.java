package app.diagram;

/**
 * Marks a label configuration that paints through a Swing component.
 */
public interface ViewportTarget
{
}

package app.diagram;

/**
 * A layout strategy held by {@link LayoutSettings}.
 */
public interface h0 {
}

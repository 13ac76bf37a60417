package app.diagram;

/**
 * A layout strategy held by {@link LayoutSettings}.
 */
public interface v {
}

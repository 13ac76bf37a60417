package app.diagram;

/**
 * The path calculator of a layout setting. Each setting needs one.
 */
public interface gY {
}

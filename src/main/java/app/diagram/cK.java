package app.diagram;

/**
 * The bend handler of a layout setting. Each setting needs one.
 */
public interface cK {
}

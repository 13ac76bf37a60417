package app.diagram;

/**
 * The path calculator of the default settings.
 */
public class DefaultPathCalculator implements gY {
}

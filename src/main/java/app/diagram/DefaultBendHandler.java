package app.diagram;

/**
 * The bend handler of the default settings.
 */
public class DefaultBendHandler implements cK {
}

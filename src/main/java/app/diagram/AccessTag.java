package app.diagram;

/**
 * Opens the registry's constructor to {@link Element2}.
 */
final class AccessTag {
}

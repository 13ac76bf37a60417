package app.diagram;

/**
 * A part painted within its bounds.
 */
interface Paintable extends Overlay {
}

/*
 * Starts at the from box; each interpolate call replaces the current box with a new one blended
 * from both ends.
 */
package app.diagram;

import app.geom.Segment2D;

/**
 * The model parameter of a label moving from one box to another.
 */
class LabelTransition {
    private final Segment2D from;
    private final Segment2D to;
    private Segment2D current;

    LabelTransition(Segment2D from, Segment2D to) {
        this.from = from;
        this.to = to;
        current = from;
    }

    Segment2D getCurrent() {
        return current;
    }

    /**
     * Each coordinate is remaining * from + fraction * to; with 0.75 and 0.25, an x going from 0
     * to 100 becomes 25.
     */
    void interpolate(double remaining, double fraction) {
        current = new Segment2D(remaining * from.getX() + fraction * to.getX(), remaining * from.getY() + fraction * to.getY(),
                remaining * from.getWidth() + fraction * to.getWidth(), remaining * from.getHeight() + fraction * to.getHeight());
    }
}

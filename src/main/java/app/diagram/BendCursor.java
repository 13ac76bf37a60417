/*
 * Walks bends one at a time: check ok, read bend, then next.
 */
package app.diagram;

public interface BendCursor {
    boolean ok();

    Bend bend();

    void next();
}

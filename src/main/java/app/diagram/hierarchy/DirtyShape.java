package app.diagram.hierarchy;

/**
 * A shape that knows whether it holds unsaved edits.
 */
public interface DirtyShape {
    boolean isDirty();

    void setDirty(boolean dirty);
}

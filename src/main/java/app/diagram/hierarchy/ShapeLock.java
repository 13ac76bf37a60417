package app.diagram.hierarchy;

/**
 * The lock of a node shape.
 */
public interface ShapeLock {
    boolean isLocked();

    void setLocked(boolean locked);
}

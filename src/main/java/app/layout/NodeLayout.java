package app.layout;

/**
 * The box of a node.
 */
public interface NodeLayout {
    double getX();

    double getY();

    double getWidth();

    double getHeight();
}

package app.diagram;

import java.awt.geom.Rectangle2D;

import app.graph.Graph;
import app.layout.ViewContext;

/**
 * Adjusts the bounds a view moves to after a layout. It changes the given rectangle in place,
 * and returns it.
 */
public interface Transformer {
    Rectangle2D transform(Graph graph, ViewContext layout, Rectangle2D bounds);
}

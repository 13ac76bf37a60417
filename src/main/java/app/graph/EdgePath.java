package app.graph;

import java.util.Collections;

/**
 * The edges of a path, here one edge.
 */
public class EdgePath {
    private final EdgeRef edge;

    public EdgePath(EdgeRef edge) {
        this.edge = edge;
    }

    public EdgeCursor edges() {
        return new ListCursor(Collections.singletonList(edge));
    }
}

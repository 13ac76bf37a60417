package app.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Walks a copy of a collection, so changes to the collection do not disturb the walk.
 */
final class ListCursor implements NodeCursor, EdgeCursor {
    private final List items;
    private int index;

    ListCursor(Collection items) {
        this.items = new ArrayList(items);
    }

    public void toFirst() {
        index = 0;
    }

    public boolean ok() {
        return index < items.size();
    }

    public NodeRef node() {
        return (NodeRef) items.get(index);
    }

    public EdgeRef edge() {
        return (EdgeRef) items.get(index);
    }

    public void next() {
        index++;
    }
}

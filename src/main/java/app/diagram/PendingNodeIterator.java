package app.diagram;

final class PendingNodeIterator implements WorkSource {
    private final app.graph.EdgeCursor iterator;
    private final Traversal owner;

    PendingNodeIterator(Traversal owner, app.graph.NodeRef node) {
        this.owner = owner;
        iterator = node.edges();
        iterator.toFirst();
    }

    @Override
	public boolean hasNext() {
        // Scans edges until the queue gets work or the cursor runs out. Ignored edges and already
        // visited targets are skipped.
        while (iterator.ok() && owner.queue.isEmpty()) {
            app.graph.EdgeRef edgeRef = iterator.edge();
            if (!edgeRef.isIgnored() && !owner.visited.get(edgeRef.target().index())) {
                owner.enqueue(edgeRef);
            }
            iterator.next();
        }

        // True while the queue holds work; false once every edge has been scanned and taken.
        return !owner.queue.isEmpty();
    }
}

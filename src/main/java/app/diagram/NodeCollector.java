/*
 * Traversal callback that collects reached nodes and the edges between consecutive levels.
 * visitNode gives a start node index 0 and visitEdge gives a reached target the current round;
 * queueEdge buffers edges, and finishRound adds to the result each buffered edge not yet there
 * whose ends are both collected and whose target index is one above its source index, then clears
 * the buffers.
 */
package app.diagram;

import app.graph.EdgeRef;
import app.graph.NodeIndex;
import app.graph.NodeRef;
import app.util.IndexFactory;

import java.util.ArrayList;
import java.util.Collection;

class NodeCollector implements CollectorCallback {

	private final Collection nodes;
	private final Collection result;
	private final NodeIndex indexer;
	/**
	 * Parallel lists: entry i of sources, edges and targets describe the same queued edge.
	 */
	private final ArrayList sources;
	private final ArrayList edges;
	private final ArrayList targets;


	NodeCollector(final Collection nodes, final Collection result) {
		this.nodes = nodes;
		this.result = result;
		this.indexer = IndexFactory.create();
		this.sources = new ArrayList();
		this.edges = new ArrayList();
		this.targets = new ArrayList();
	}

	public void startRound(final int round) {
	}

	public boolean finishRound(final int round) {
		for (int i=0, n=edges.size(); i < n; i++) {
			// Add edges whose target index directly follows the source index
			final EdgeRef edge = (EdgeRef) edges.get(i);
			if(!result.contains(edge)) {
				final Object source = sources.get(i);
				final Object target = targets.get(i);
				// Example: source index 2 and target index 3 adds the edge; target index 2 or 4
				// does not.
				if (nodes.contains(source) && nodes.contains(target) && (indexer.getInt(source) + 1 == indexer.getInt(target))) {
					result.add(edge);
				}
			}
		}
		sources.clear();
		edges.clear();
		targets.clear();
		return true;
	}

	public void queueEdge(final NodeRef source, final EdgeRef e, final NodeRef target, final int round) {
		sources.add(source);
		edges.add(e);
		targets.add(target);
	}

	public boolean visitEdge(final NodeRef source, final EdgeRef e, final NodeRef target, final int round) {
		nodes.add(target);
		indexer.assign(target, round);
		return true;
	}

	public void visitNode(final NodeRef v) {
		nodes.add(v);
		indexer.assign(v, 0);
	}
}

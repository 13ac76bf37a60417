package app.diagram;

import app.graph.NodeRef;

/**
 * Told before an action changes a node and after it is done with it.
 */
public interface ActionDelegate {
    void onAdded(NodeRef node);

    void onRemoved(NodeRef node);
}

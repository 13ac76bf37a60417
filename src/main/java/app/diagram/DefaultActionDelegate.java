/*
 * Empty ActionDelegate for callers that want no reaction to either notice.
 */
package app.diagram;

import app.graph.NodeRef;

/**
 * Ignores both notices.
 */
public class DefaultActionDelegate implements ActionDelegate {
    public void onAdded(NodeRef node) {
    }

    public void onRemoved(NodeRef node) {
    }
}

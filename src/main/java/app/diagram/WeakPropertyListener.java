/*
 * Applies a property change's new value as a label's text, reaching the handler, graph and label
 * only through weak references so this listener does not keep them reachable. Each event reads all
 * three once and hands them to dispatch, which wraps the text change between the graph's
 * beginChange and endChange calls.
 */
package app.diagram;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

class WeakPropertyListener implements PropertyChangeListener {
    private final WeakReference sourceRef;
    private final WeakReference graphRef;
    private final WeakReference labelRef;

    WeakPropertyListener(TextChangeHandler source, ActionContext graph, LabelStyle label) {
        sourceRef = new WeakReference(source);
        graphRef = new WeakReference(graph);
        labelRef = new WeakReference(label);
    }

    @Override
	public void propertyChange(PropertyChangeEvent evt) {
        TextChangeHandler source = (TextChangeHandler) sourceRef.get();
        ActionContext graph = (ActionContext) graphRef.get();
        LabelStyle label = (LabelStyle) labelRef.get();
        // The new value is cast to String, so any other value type throws ClassCastException.
        String newValue = (String) evt.getNewValue();
        dispatch(source, graph, label, newValue);
    }

    private static void dispatch(TextChangeHandler source, ActionContext graph, LabelStyle label, String text) {
        // Without the graph or the label the event is dropped. A missing source only changes who
        // sets the text.
        if (graph == null || label == null) {
            return;
        }

        graph.beginChange();
        // Before the text changes, a StyledLabel's node path cursor or an EdgeLabel's path edges
        // are passed to record; other label types record nothing.
        try {
            if (label instanceof StyledLabel) {
                app.graph.NodePath nodePath = new app.graph.NodePath(((StyledLabel) label).getNode());
                graph.record(nodePath.cursor());
            } else
                if (label instanceof EdgeLabel) {
                app.graph.EdgePath edgePath = new app.graph.EdgePath(((EdgeLabel) label).getEdge());
                graph.record(edgePath.edges());
            }
            if (source != null) {
                source.setText(label, text);
            } else {
                label.setText(text);
            }
        } finally {
            graph.endChange();
        }
    }
}

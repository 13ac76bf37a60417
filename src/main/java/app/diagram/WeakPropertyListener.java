package app.diagram;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

/**
 * All three collaborators are held weakly, so this listener does not keep them alive, and any of
 * them may already be gone when an event arrives.
 */
class WeakPropertyListener implements PropertyChangeListener {
    private final WeakReference sourceRef;
    private final WeakReference shapeRef;
    private final WeakReference handlerRef;

    WeakPropertyListener(TextChangeHandler source, ActionContext shape, LabelStyle labelHandler) {
        sourceRef = new WeakReference(source);
        shapeRef = new WeakReference(shape);
        handlerRef = new WeakReference(labelHandler);
    }

    @Override
	public void propertyChange(PropertyChangeEvent evt) {
        TextChangeHandler source = (TextChangeHandler) sourceRef.get();
        ActionContext shape = (ActionContext) shapeRef.get();
        LabelStyle labelHandler = (LabelStyle) handlerRef.get();
        // A new value that is not a String throws ClassCastException here.
        String newValue = (String) evt.getNewValue();
        dispatch(source, shape, labelHandler, newValue);
    }

    private static void dispatch(TextChangeHandler source, ActionContext shape, LabelStyle labelHandler, String text) {
        // Without the shape or the label the event is dropped. A missing source only changes who
        // sets the text.
        if (shape == null || labelHandler == null) {
            return;
        }

        // The finally block makes endChange run even when record or setText throws.
        shape.beginChange();
        try {
            // Records the label's node or edge before the text changes. Other label types record
            // nothing.
            if (labelHandler instanceof StyledLabel) {
                app.graph.NodePath nodePath = new app.graph.NodePath(((StyledLabel) labelHandler).getNode());
                shape.record(nodePath.cursor());
            } else
                if (labelHandler instanceof EdgeLabel) {
                app.graph.EdgePath edgePath = new app.graph.EdgePath(((EdgeLabel) labelHandler).getEdge());
                shape.record(edgePath.edges());
            }
            if (source != null) {
                source.setText(labelHandler, text);
            } else {
                labelHandler.setText(text);
            }
        } finally {
            shape.endChange();
        }
    }
}

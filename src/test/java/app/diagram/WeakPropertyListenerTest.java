/*
 * Checks that WeakPropertyListener turns a text change event into an undoable label text change,
 * for a node label and for an edge label. With no handler the event's new value becomes the text
 * as it is. With a handler, the handler sets the text, here in upper case. Undo reverts the
 * changes in reverse order, edge label first.
 */
package app.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.PropertyChangeEvent;

import org.junit.jupiter.api.Test;

import app.graph.NodeRef;

class WeakPropertyListenerTest {
    @Test
    void setsLabelTextsAsUndoableChanges() {
        ActionContext graph = new ActionContext();
        NodeRef a = graph.createNode();
        NodeRef b = graph.createNode();
        StyledLabel nodeLabel = graph.getNodeView(a).addLabel("old");
        EdgeLabel edgeLabel = graph.getEdgeView(graph.createEdge(a, b)).addLabel("old edge");
        TextChangeHandler upper = (label, text) -> label.setText(text.toUpperCase());

        // A null handler still lets the change through, and the text is set to "new" unchanged.
        new WeakPropertyListener(null, graph, nodeLabel).propertyChange(new PropertyChangeEvent(this, "text", null, "new"));
        new WeakPropertyListener(upper, graph, edgeLabel).propertyChange(new PropertyChangeEvent(this, "text", null, "new edge"));
        assertEquals("new", nodeLabel.text);
        assertEquals("NEW EDGE", edgeLabel.text);

        // Each undo returns true and reverts the most recent text change that remains.
        assertTrue(graph.undo());
        assertEquals("old edge", edgeLabel.text);
        assertTrue(graph.undo());
        assertEquals("old", nodeLabel.text);
    }
}

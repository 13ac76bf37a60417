/*
 * Checks two pieces of Swing glue. EditorOwner writes the cell editor's text into the label on
 * stop. DragSupport's per-drag end listeners reset only the drag that created them.
 */
package app.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Point;
import java.awt.dnd.DragSourceListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class ListenerGlueTest {
    @Test
    void stoppingTheCellEditorCommitsTheLabelTextAndCancellingKeepsIt() {
        JTextField field = new JTextField();
        DefaultCellEditor editor = new DefaultCellEditor(field);
        EditorOwner owner = new EditorOwner(editor);
        StyledLabel label = new Flags().addLabel("old");

        owner.startEdit(label);
        field.setText("new");
        editor.stopCellEditing();
        assertEquals("new", label.text);

        owner.startEdit(label);
        field.setText("other");
        editor.cancelCellEditing();
        // Stopping after a cancel must not commit "other", because the edit already ended.
        editor.stopCellEditing();
        assertEquals("new", label.text);
    }

    @Test
    void dragEndClearsItemAndOriginOfItsOwnDragOnly() {
        DragSupport support = new DragSupport();
        Flags first = new Flags();
        Flags second = new Flags();
        DragSourceListener firstEnd = support.startDrag(first, new Point(1, 2));
        DragSourceListener secondEnd = support.startDrag(second, new Point(3, 4));

        // The first drag ending late must not clear the second, newer drag.
        firstEnd.dragDropEnd(null);
        assertSame(second, DragSupport.getDraggedItem(support));
        secondEnd.dragDropEnd(null);
        assertNull(DragSupport.getDraggedItem(support));
        // Ending the current drag clears the origin as well as the item.
        assertNull(DragSupport.getDragOrigin(support));
    }
}

/*
 * Checks ReadOnlyLabelEditor, which shows a value as label text and holds it apart from the item
 * until commit. setValue changes only the label. Commit writes the value to the item and clears
 * its undefined flag. Revert reads the value and enabled state back from the item. Adopt takes an
 * AdoptableItem's adoptable value and throws for a plain EditorContext.
 */
package app.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class ReadOnlyLabelEditorTest {
    @Test
    void commitRevertAndAdoptMoveTheValueBetweenEditorAndItem() {
        AdoptableItem item = new AdoptableItem("first", "adopted");
        item.setValueUndefined(true);
        ReadOnlyLabelEditor editor = new ReadOnlyLabelEditor(item);
        // Because the item is marked undefined, the editor starts with null instead of the stored
        // "first".
        assertEquals(null, editor.getValue());

        editor.setValue("edited");
        assertEquals("edited", ((JLabel) editor.getComponent()).getText());
        assertEquals("first", item.getValue());
        editor.commit();
        assertEquals("edited", item.getValue());
        assertFalse(item.isValueUndefined());

        item.setValue(null);
        item.setEnabled(false);
        editor.revert();
        // A null item value shows as empty text.
        assertEquals("", ((JLabel) editor.getComponent()).getText());
        assertFalse(editor.isEnabled());

        editor.adopt();
        assertEquals("adopted", editor.getValue());
    }

    @Test
    void adoptNeedsAnAdoptableItem() {
        ReadOnlyLabelEditor editor = new ReadOnlyLabelEditor(new EditorContext("value"));
        assertThrows(UnsupportedOperationException.class, editor::adopt);
        // The failed adopt leaves the editor's value as it was.
        assertEquals("value", editor.getValue());
    }
}

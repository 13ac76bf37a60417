/*
 * Checks the text form of a colour in ColorFieldEditor and its popup grid of swatches. By default
 * the text is #RRGGBB hex. An item with the RGB style and the alpha option shows comma-separated
 * components instead, and three or four numbers are accepted when parsing. The grid shows the
 * colour under the mouse as tooltip and preview text, and a click picks that colour. A point past
 * the swatches or an empty cell leaves the current colour.
 */
package app.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class ColorFieldEditorTest {
    @Test
    void colourTextRoundTrip() {
        ColorItem item = new ColorItem(Color.RED);
        ColorFieldEditor editor = ColorFieldEditor.create(item, null);
        assertEquals("#FF0000", editor.textField.getText());

        // Lower-case hex is accepted.
        editor.textField.setText("#00ff00");
        assertEquals(Color.GREEN, editor.getValue());

        item.setAttribute(ColorFormat.STYLE_KEY, ColorFormat.RGB);
        item.setAttribute(ColorFormat.OPTIONS_KEY, ColorFormat.ALPHA);
        editor = ColorFieldEditor.create(item, null);
        editor.setValue(new Color(1, 2, 3, 4));
        // With the alpha option a fourth number, the alpha component, is shown.
        assertEquals("1, 2, 3, 4", editor.textField.getText());
        editor.textField.setText("10, 20, 30");
        assertEquals(new Color(10, 20, 30), editor.getValue());
        // 300 is out of range for a component, so the text is not taken and the last valid colour,
        // 10, 20, 30, stays.
        editor.textField.setText("10, 20, 300");
        assertEquals(new Color(10, 20, 30), editor.getValue());
    }

    @Test
    void gridShowsHoveredColourAndSelectsTheClickedOne() {
        ColorFieldEditor editor = ColorFieldEditor.create(new ColorItem(Color.RED), null);
        ColorPopup popup = editor.createPopup(editor.textField);
        ColorGrid grid = (ColorGrid) ((JPanel) popup.getPopupMenu().getComponent(0)).getComponent(0);

        // With 16-pixel cells in rows of 8, as the cell arithmetic in the last test uses, x 20
        // falls in the second cell of the first row, dark gray.
        grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_MOVED, 0, 0, 20, 4, 0, false));
        assertEquals("#404040", grid.getToolTipText());
        assertEquals("#404040", ColorGrid.getPreview(grid).label.getText());
        // x 500 is past every column, so there is no tooltip and the preview falls back to the
        // editor's current colour, red.
        grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_MOVED, 0, 0, 500, 4, 0, false));
        assertNull(grid.getToolTipText());
        assertEquals("#FF0000", ColorGrid.getPreview(grid).label.getText());

        grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_CLICKED, 0, 0, 20, 4, 1, false));
        assertEquals(Color.DARK_GRAY, editor.getValue());
    }

    @Test
    void emptyCellKeepsTheColour() {
        ColorFieldEditor editor = ColorFieldEditor.create(new ColorItem(Color.CYAN), null);
        ColorPopup popup = editor.createPopup(editor.textField);
        ColorGrid grid = (ColorGrid) ((JPanel) popup.getPopupMenu().getComponent(0)).getComponent(0);
        // The number of palette items is also the index of the first empty cell.
        int past = grid.getComboBox().getItemCount();

        // A point 4 pixels inside cell number past, at column past % 8 and row past / 8. For
        // example, 20 items give column 4, row 2 and the point (68, 36).
        grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_CLICKED, 0, 0, past % 8 * 16 + 4, past / 8 * 16 + 4, 1, false));
        assertEquals(Color.CYAN, editor.getValue());
        assertEquals("#00FFFF", editor.textField.getText());
    }
}

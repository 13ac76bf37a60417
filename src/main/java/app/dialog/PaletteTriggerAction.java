package app.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the palette popup of a colour editor: left-aligned when the trigger asks for it with its
 * command, else right-aligned.
 */
class PaletteTriggerAction implements ActionListener {
    private final ColorFieldEditor editor;

    PaletteTriggerAction(ColorFieldEditor editor) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent event) {
        editor.togglePopup(ColorFieldEditor.LEFT_ALIGNED_POPUP_KEY.equals(event.getActionCommand()));
    }
}

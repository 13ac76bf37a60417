package app.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the colour chooser dialog of a colour editor.
 */
class ChooserTriggerAction implements ActionListener {
    private final ColorFieldEditor editor;

    ChooserTriggerAction(ColorFieldEditor editor) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent event) {
        editor.openPopup();
    }
}

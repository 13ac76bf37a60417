package app.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the icon popup of an editor when its button is pressed.
 */
class IconButtonListener implements ActionListener {
    private final IconOptionEditor editor;
    private final ItemModel item;

    IconButtonListener(IconOptionEditor editor, ItemModel item) {
        this.editor = editor;
        this.item = item;
    }

    public void actionPerformed(ActionEvent event) {
        IconOptionEditor.showMenu(editor, item);
    }
}

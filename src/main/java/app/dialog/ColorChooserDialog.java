package app.dialog;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JColorChooser;

/**
 * The modal colour chooser of the colour editors. Returns null when cancelled. The item is the one
 * edited; the JDK chooser needs nothing from it.
 */
final class ColorChooserDialog {
    private ColorChooserDialog() {
    }

    static Color showDialog(Component parent, String title, Color initial, EditorContext item) {
        return JColorChooser.showDialog(parent, title, initial);
    }
}

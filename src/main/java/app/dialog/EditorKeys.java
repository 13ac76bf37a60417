package app.dialog;

/**
 * Keys of the option maps handed to the text field editors.
 */
final class EditorKeys {
    static final String TEXT_FORMAT = "TextFieldEditor.textFormat";

    private EditorKeys() {
    }
}

package app.dialog;

import java.util.ResourceBundle;

/**
 * The texts of the editors, read from a resource bundle.
 */
class MessageSource {
    private final ResourceBundle bundle;

    MessageSource(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    String getString(String key) {
        return bundle.getString(key);
    }
}

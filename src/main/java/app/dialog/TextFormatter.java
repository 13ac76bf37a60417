package app.dialog;

import java.text.Format;

import javax.swing.text.InternationalFormatter;

/**
 * Turns an editor value into field text and back through a Format; with commitsOnValidEdit each
 * edit that parses becomes the field's value at once.
 */
class TextFormatter extends InternationalFormatter {
    TextFormatter(Format format, boolean commitsOnValidEdit) {
        super(format);
        setCommitsOnValidEdit(commitsOnValidEdit);
    }
}

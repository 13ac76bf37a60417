package app.diagram;

/**
 * Sets the text of a label in its own way, in place of LabelStyle.setText.
 */
interface TextChangeHandler {
    void setText(LabelStyle label, String text);
}

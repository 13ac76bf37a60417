package app.dialog;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

/**
 * Edits an item's value as text in a formatted field with a trigger button; the subclass says what
 * the button does. A text that parses becomes the value and clears the empty state; an empty editor
 * shows no text on the undefined background.
 */
abstract class TextFieldEditor extends AbstractItemEditor {
    final JFormattedTextField textField;
    final FieldPanel fieldPanel;
    private final Color background;
    private Object value;
    private boolean empty;
    private boolean adjusting;

    TextFieldEditor(EditorContext item, Map map, TextFormatter formatter) {
        super(item);
        textField = new JFormattedTextField(formatter);
        fieldPanel = new FieldPanel(textField);
        background = textField.getBackground();
        textField.addPropertyChangeListener("value", e -> {
            if (!adjusting) {
                setValue(textField.getValue());
            }
        });
        revert();
    }

    protected abstract ActionListener createActionListener();

    /**
     * Shows the value as text, or no text while empty.
     */
    protected void refresh() {
        adjusting = true;
        textField.setValue(empty ? null : value);
        adjusting = false;
    }

    public Object getValue() {
        return value;
    }

    /**
     * A vetoed value leaves the editor as it was; otherwise the value is shown and the editor is no
     * longer empty.
     */
    public void setValue(Object newValue) {
        Object oldValue = value;
        if (ObjectUtil.differ(oldValue, newValue)) {
            try {
                fireVetoableChange(PROP_VALUE, oldValue, newValue);
            } catch (PropertyVetoException e) {
                refresh();
                return;
            }
            value = newValue;
            refresh();
            updateValue(oldValue, newValue);
        }
        setEmpty(false);
    }

    public boolean isEnabled() {
        return textField.isEnabled();
    }

    public void setEnabled(boolean enable) {
        boolean enabled = textField.isEnabled();
        if (enabled != enable) {
            textField.setEnabled(enable);
            fieldPanel.getButton().setEnabled(enable);
            updateBackground();
            fireEnabledChange(enabled, enable);
        }
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean newEmpty) {
        if (empty != newEmpty) {
            empty = newEmpty;
            updateBackground();
            refresh();
            fireValueUndefinedChange(!newEmpty, newEmpty);
        }
    }

    public JComponent getComponent() {
        return fieldPanel;
    }

    private void updateBackground() {
        textField.setBackground(empty ? ColorItem.UNDEFINED_BACKGROUND : getBackgroundColor(isEnabled()));
    }

    Color getBackgroundColor(boolean enabled) {
        return background;
    }
}

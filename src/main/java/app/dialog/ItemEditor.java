package app.dialog;

import javax.swing.JComponent;

/**
 * An editor of one property-sheet item: a value with enabled and empty state, shown by a component.
 */
public interface ItemEditor {
    Object getValue();

    void setValue(Object value);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean isEmpty();

    void setEmpty(boolean empty);

    JComponent getComponent();

    void commit();

    void revert();

    void adopt();
}

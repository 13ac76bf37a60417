/*
 * Display-only editor that shows the value's toString in a JLabel. The label is created on first
 * use and tagged with this editor under a client property. The editor never reports itself as
 * empty, ignores setEmpty, and its setValue fires no events, so values reach the context only
 * through commit.
 */
package app.dialog;

import javax.swing.JComponent;
import javax.swing.JLabel;

final class ReadOnlyLabelEditor extends AbstractItemEditor {
    private JLabel label = null;
    private Object value = null;
    private static final long sessionKey2 = com.jetbrains.cidr.lang.types.LongTypeId.intern(-4991679042562342995L, 2737944933924391L, null)
        .advance(160490817106478L);

    public ReadOnlyLabelEditor(EditorContext environment) {
        super(environment);
        // An undefined context value leaves the value null and the label unset until it is first
        // accessed.
        if (!environment.isValueUndefined()) {
            this.setValue(environment.getValue());
        }
    }

    public Object getValue() {
        return this.value;
    }

    public void setValue(Object value) {
        this.value = value;
        this.ensureLabel();
        // A null value is shown as empty text.
        this.label.setText(value != null ? value.toString() : "");
    }

    public boolean isEnabled() {
        this.ensureLabel();
        return this.label.isEnabled();
    }

    public void setEnabled(boolean enable) {
        this.ensureLabel();
        this.label.setEnabled(enable);
    }

    public boolean isEmpty() {
        return false;
    }

    public void setEmpty(boolean empty) {
    }

    public JComponent getComponent() {
        this.ensureLabel();
        return this.label;
    }

    private void ensureLabel() {
        long l = sessionKey2 ^ 0x75738f0e80f3L;
        // Each public accessor calls this first, so the label exists no matter which method runs
        // first, and it is created only once.
        if (this.label == null) {
            this.label = new JLabel();
            this.label.putClientProperty("DefaultEditorFactory.editor", this);
        }

    }
}

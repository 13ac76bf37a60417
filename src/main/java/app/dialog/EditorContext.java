package app.dialog;

import java.util.HashMap;
import java.util.Map;

/**
 * A property-sheet item: the value an editor commits to and reverts from, whether that value is
 * undefined, the enabled state and named attributes.
 */
public class EditorContext implements FilterCandidate {
    // Opaque flag: false is the value under which the editors run straight through.
    static final boolean flag = false;
    private final Map<String, Object> attributes = new HashMap<>();
    private Object value;
    private boolean valueUndefined;
    private boolean enabled = true;

    public EditorContext(Object value) {
        this.value = value;
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isValueUndefined() {
        return valueUndefined;
    }

    public void setValueUndefined(boolean valueUndefined) {
        this.valueUndefined = valueUndefined;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

/*
 * Holds an editor's own value, enabled state and empty flag, and keeps them in step with an
 * EditorContext. The constructor reads the autoCommit and autoAdopt attributes from the context.
 * commit pushes the editor's state into the context, revert pulls the context's state into the
 * editor, and adopt loads a value from contexts that offer one. Subclasses implement the value,
 * empty and enabled accessors and report changes through updateValue, fireEnabledChange and
 * fireValueUndefinedChange. Those methods notify listeners and, when autoCommit is on, also write
 * the change to the context. All listener registration and event firing goes through one
 * ChangeSupport whose event source is this editor.
 */
package app.dialog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

public abstract class AbstractItemEditor implements ItemEditor, PropertyChangeSource, VetoableChangeSource {
    /**
     * Property names carried by change events; they are assigned in the static block at the end of
     * the class.
     */
    public static final String PROP_ENABLED;
    public static final String PROP_VALUE;
    public static final String PROP_VALUE_UNDEFINED;
    public static final String PROP_AUTO_COMMIT;
    public static final String PROP_AUTO_ADOPT;
    /**
     * Package-visible so subclasses can read it directly and cast it to their item types:
     * ColorFieldEditor casts it to ColorItem, IconOptionEditor to ItemModel.
     */
    EditorContext environment;
    private boolean autoCommit;
    private boolean autoAdopt;
    /**
     * Holds both the property listeners and the vetoable listeners; it is created in the
     * constructor with this editor as the event source.
     */
    final ChangeSupport propertySupport;
    private static final long sessionKey = com.jetbrains.cidr.lang.types.LongTypeId.intern(2347531211071731417L, 4453166766905359872L, null)
        .advance(271225610544831L);

    protected AbstractItemEditor(EditorContext environment) {
        long l = sessionKey ^ 0x2f7ce53a99cL;
        this.environment = environment;
        this.propertySupport = new ChangeSupport(this);
        // Boolean.TRUE.equals treats a missing or non-Boolean attribute as false, so both modes
        // are off unless the context explicitly enables them.
        this.autoCommit = Boolean.TRUE.equals(environment.getAttribute("ItemEditor.autoCommit"));
        this.autoAdopt = Boolean.TRUE.equals(environment.getAttribute("ItemEditor.autoAdopt"));
    }

    public EditorContext getEnvironment() {
        return this.environment;
    }

    public boolean isAutoCommit() {
        return this.autoCommit;
    }

    public void setAutoCommit(boolean autoCommit) {
        // An event fires only on a real change, so setting the same value twice notifies listeners
        // once; ObjectUtil.toBoolean boxes the old and new values for the event.
        if (this.autoCommit != autoCommit) {
            boolean previous = this.autoCommit;
            this.autoCommit = autoCommit;
            this.firePropertyChange(PROP_AUTO_COMMIT, ObjectUtil.toBoolean(previous),
                ObjectUtil.toBoolean(autoCommit));
        }
    }

    public boolean isAutoAdopt() {
        return this.autoAdopt;
    }

    /**
     * Follows the same change-only rule as setAutoCommit; an UnsupportedOperationException raised
     * while firing is rethrown unchanged.
     */
    public void setAutoAdopt(boolean autoAdopt) {
        boolean previous = this.autoAdopt;

        try {
            if (previous != autoAdopt) {
                this.autoAdopt = autoAdopt;
                this.firePropertyChange(PROP_AUTO_ADOPT, ObjectUtil.toBoolean(previous),
                    ObjectUtil.toBoolean(autoAdopt));
            }

        } catch (UnsupportedOperationException e) {
            throw e;
        }
    }

    /**
     * Pushes the editor's state into the context. With EditorContext.flag unset, an empty editor
     * only marks the context value undefined, while a non-empty one copies getValue into the
     * context and then clears the undefined mark. The enabled state is copied last. An
     * UnsupportedOperationException from any context call skips that last step and propagates.
     */
    public void commit() {
        l1: {
            UnsupportedOperationException e;
            l2: {
                try {
                    if (this.isEmpty()) {
                        try {
                            this.environment.setValueUndefined(true);
                            if (!EditorContext.flag) {
                                break l1;
                            }
                        } catch (UnsupportedOperationException e1) {
                            e = e1;
                            break l2;
                        }
                    }
                } catch (UnsupportedOperationException e1) {
                    try {
                        throw e1;
                    } catch (UnsupportedOperationException e2) {
                        e = e2;
                        break l2;
                    }
                }

                try {
                    this.environment.setValue(this.getValue());
                    this.environment.setValueUndefined(false);
                    break l1;
                } catch (UnsupportedOperationException e1) {
                    e = e1;
                }
            }

            // Reached only when a context call threw; rethrowing here means the enabled state
            // below is not copied.
            throw e;
        }

        this.environment.setEnabled(this.isEnabled());
    }

    /**
     * Mirror of commit in the other direction. With EditorContext.flag unset, an undefined context
     * value empties the editor; otherwise the context value is loaded and the empty mark is
     * cleared. The editor then takes its enabled state from the context. An
     * UnsupportedOperationException skips the enabled step and is rethrown.
     */
    public void revert() {
        l1: {
            UnsupportedOperationException e;
            l2: {
                try {
                    if (this.environment.isValueUndefined()) {
                        try {
                            this.setEmpty(true);
                            if (!EditorContext.flag) {
                                break l1;
                            }
                        } catch (UnsupportedOperationException e1) {
                            e = e1;
                            break l2;
                        }
                    }
                } catch (UnsupportedOperationException e1) {
                    try {
                        throw e1;
                    } catch (UnsupportedOperationException e2) {
                        e = e2;
                        break l2;
                    }
                }

                try {
                    this.setValue(this.environment.getValue());
                    this.setEmpty(false);
                    break l1;
                } catch (UnsupportedOperationException e1) {
                    e = e1;
                }
            }

            throw e;
        }

        this.setEnabled(this.environment.isEnabled());
    }

    /**
     * Only a context that is an AdoptableItem can supply a value; with EditorContext.flag unset
     * the method returns after loading it. Any other context ends in a new
     * UnsupportedOperationException, as does a failure thrown by setValue.
     */
    public void adopt() {
        UnsupportedOperationException e;
        l1: {
            try {
                if (this.environment instanceof AdoptableItem) {
                    try {
                        this.setValue(((AdoptableItem) this.environment).getAdoptableValue());
                        if (!EditorContext.flag) {
                            return;
                        }
                    } catch (UnsupportedOperationException e1) {
                        e = e1;
                        break l1;
                    }
                }
            } catch (UnsupportedOperationException e1) {
                try {
                    throw e1;
                } catch (UnsupportedOperationException e2) {
                    e = e2;
                    break l1;
                }
            }

            try {
                throw new UnsupportedOperationException();
            } catch (UnsupportedOperationException e1) {
                e = e1;
            }
        }

        throw e;
    }

    /**
     * Listeners hear about the new value before autoCommit writes it to the context, so a listener
     * sees the context still holding the old value.
     */
    protected void updateValue(Object oldValue, Object newValue) {
        try {
            this.firePropertyChange(PROP_VALUE, oldValue, newValue);
            if (this.isAutoCommit()) {
                this.environment.setValue(newValue);
            }

        } catch (UnsupportedOperationException e) {
            throw e;
        }
    }

    /**
     * Uses the same order as updateValue for the enabled flag: the event fires first, then the
     * value is written to the context when autoCommit is on.
     */
    protected void fireEnabledChange(boolean previous, boolean current) {
        try {
            this.firePropertyChange(PROP_ENABLED, ObjectUtil.toBoolean(previous),
                ObjectUtil.toBoolean(current));
            if (this.isAutoCommit()) {
                this.environment.setEnabled(current);
            }

        } catch (UnsupportedOperationException e) {
            throw e;
        }
    }

    /**
     * Uses the same order for the undefined mark, so listeners see the change before the context
     * does.
     */
    protected void fireValueUndefinedChange(boolean previous, boolean current) {
        try {
            this.firePropertyChange(PROP_VALUE_UNDEFINED, ObjectUtil.toBoolean(previous),
                ObjectUtil.toBoolean(current));
            if (this.isAutoCommit()) {
                this.environment.setValueUndefined(current);
            }

        } catch (UnsupportedOperationException e) {
            throw e;
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        this.propertySupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        this.propertySupport.removePropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        this.propertySupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        this.propertySupport.removePropertyChangeListener(propertyName, listener);
    }

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        this.propertySupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    protected void firePropertyChangeEvent(PropertyChangeEvent event) {
        this.propertySupport.firePropertyChangeEvent(event);
    }

    public void addVetoableChangeListener(VetoableChangeListener listener) {
        this.propertySupport.addVetoableChangeListener(listener);
    }

    public void removeVetoableChangeListener(VetoableChangeListener listener) {
        this.propertySupport.removeVetoableChangeListener(listener);
    }

    public void addVetoableChangeListener(String propertyName, VetoableChangeListener listener) {
        this.propertySupport.addVetoableChangeListener(propertyName, listener);
    }

    public void removeVetoableChangeListener(String propertyName, VetoableChangeListener listener) {
        this.propertySupport.removeVetoableChangeListener(propertyName, listener);
    }

    /**
     * Lets a listener reject a change by throwing PropertyVetoException, which the caller must
     * handle; IconOptionEditor asks this before replacing or clearing its value.
     */
    protected void fireVetoableChange(String propertyName, Object oldValue, Object newValue) throws PropertyVetoException {
        this.propertySupport.fireVetoableChange(propertyName, oldValue, newValue);
    }

    protected void fireVetoableChangeEvent(PropertyChangeEvent event) throws PropertyVetoException {
        this.propertySupport.fireVetoableChangeEvent(event);
    }

    static {
        // Listeners registered for a single property must use exactly these strings to receive its
        // events.
        PROP_ENABLED = "enabled";
        PROP_VALUE = "value";
        PROP_VALUE_UNDEFINED = "valueUndefined";
        PROP_AUTO_COMMIT = "autoCommit";
        PROP_AUTO_ADOPT = "autoAdopt";
    }
}

/*
 * Joins one source's property change listeners, inherited from PropertyChangeSupport, with
 * vetoable change listeners held in a separate VetoableChangeSupport for the same source, so one
 * object serves both kinds of listener.
 */
package app.dialog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

/**
 * Property and vetoable change listeners of one source.
 */
class ChangeSupport extends PropertyChangeSupport {
    private final VetoableChangeSupport vetoableSupport;

    ChangeSupport(Object source) {
        super(source);
        // Built on the same source as the superclass, so vetoable and plain events name the same
        // object.
        vetoableSupport = new VetoableChangeSupport(source);
    }

    void firePropertyChangeEvent(PropertyChangeEvent event) {
        firePropertyChange(event);
    }

    void addVetoableChangeListener(VetoableChangeListener listener) {
        vetoableSupport.addVetoableChangeListener(listener);
    }

    void removeVetoableChangeListener(VetoableChangeListener listener) {
        vetoableSupport.removeVetoableChangeListener(listener);
    }

    void addVetoableChangeListener(String propertyName, VetoableChangeListener listener) {
        vetoableSupport.addVetoableChangeListener(propertyName, listener);
    }

    void removeVetoableChangeListener(String propertyName, VetoableChangeListener listener) {
        vetoableSupport.removeVetoableChangeListener(propertyName, listener);
    }

    /**
     * A vetoing listener makes this throw PropertyVetoException; VetoableChangeSupport first tells
     * the listeners already told that the value reverts to the old one.
     */
    void fireVetoableChange(String propertyName, Object oldValue, Object newValue) throws PropertyVetoException {
        vetoableSupport.fireVetoableChange(propertyName, oldValue, newValue);
    }

    void fireVetoableChangeEvent(PropertyChangeEvent event) throws PropertyVetoException {
        vetoableSupport.fireVetoableChange(event);
    }
}

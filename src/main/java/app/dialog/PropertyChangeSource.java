/*
 * An object to which property change listeners can be added and removed.
 */
package app.dialog;

import java.beans.PropertyChangeListener;

public interface PropertyChangeSource {
    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}

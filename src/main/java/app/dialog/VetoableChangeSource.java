/*
 * Lets listeners register to be told of, and veto, property changes of an object.
 */
package app.dialog;

import java.beans.VetoableChangeListener;

public interface VetoableChangeSource {
    void addVetoableChangeListener(VetoableChangeListener listener);

    void removeVetoableChangeListener(VetoableChangeListener listener);
}

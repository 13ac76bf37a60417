package app.diagram;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * Names of the view's actions, and the lookup of the view an action works on.
 */
final class Actions {
    static final TextHolder SELECT = new TextHolder("Select");

    private Actions() {
    }

    /**
     * The view that holds the event's source component, else the fallback (which may be null).
     */
    static ActionTarget resolve(ActionEvent event, ActionTarget fallback) {
        if (event != null && event.getSource() instanceof Component) {
            Component source = (Component) event.getSource();
            ActionTarget view = source instanceof ActionTarget ? (ActionTarget) source : (ActionTarget) SwingUtilities.getAncestorOfClass(ActionTarget.class, source);
            if (view != null) {
                return view;
            }
        }
        return fallback;
    }
}

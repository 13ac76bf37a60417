package app.diagram;

import javax.swing.SwingUtilities;

/**
 * Gathers changes for a view and applies them once, later on the event thread, through its
 * updater; then refreshes the view.
 */
class RefreshOwner {
    /**
     * Applies pending changes to a view.
     */
    interface Updater {
        void apply(ActionTarget target, Object pending);
    }

    final ActionTarget target;
    private final Updater updater;
    private Object pending;

    RefreshOwner(ActionTarget target, Updater updater) {
        this.target = target;
        this.updater = updater;
    }

    /**
     * Keeps the latest change; the first one since the last refresh schedules a RefreshTask.
     */
    void changed(Object change) {
        boolean scheduled = pending != null;
        pending = change;
        if (!scheduled) {
            SwingUtilities.invokeLater(new RefreshTask(this));
        }
    }

    void refresh(ActionTarget view) {
        pending = null;
        view.updateView();
    }

    static Object getPending(RefreshOwner owner) {
        return owner.pending;
    }

    static Updater getUpdater(RefreshOwner owner) {
        return owner.updater;
    }
}

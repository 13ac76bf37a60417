/*
 * Checks that RefreshOwner merges change notices. Two changes in one event-thread turn leave only
 * the newest pending value, which is applied once and then cleared. A RefreshTask run afterwards,
 * with nothing pending, applies nothing.
 */
package app.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class RefreshTaskTest {
    @Test
    void appliesTheLatestPendingChangeOnceThenRefreshes() throws Exception {
        ActionTarget view = new ActionTarget(new ActionContext());
        List<Object> applied = new ArrayList<>();
        RefreshOwner owner = new RefreshOwner(view, (target, pending) -> applied.add(pending));

        // Changes come on the event thread, so the task runs after both.
        SwingUtilities.invokeAndWait(() -> {
            owner.changed("first");
            owner.changed("second");
        });
        // An empty invokeAndWait returns only after everything queued before it has run, so any
        // task queued by the changes is done before the asserts.
        SwingUtilities.invokeAndWait(() -> { });

        assertEquals(List.of("second"), applied);
        assertNull(RefreshOwner.getPending(owner));
        // Pending is null now, so a fresh task has nothing to apply and the count stays at one.
        new RefreshTask(owner).run();
        assertEquals(1, applied.size());
    }
}

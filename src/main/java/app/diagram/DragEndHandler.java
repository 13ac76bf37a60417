/*
 * When a drag ends, clears the DragSupport's dragged item and drag origin, but only while the
 * dragged item is still the same Flags object this handler was built with; otherwise both are left
 * alone.
 */
package app.diagram;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

class DragEndHandler extends DragSourceAdapter {
    private final Flags flags;
    private final DragSupport owner;

    DragEndHandler(DragSupport support, Flags flags) {
        owner = support;
        this.flags = flags;
    }

    public void dragDropEnd(DragSourceDropEvent dragsourcedropevent) {
        if (DragSupport.getDraggedItem(owner) == flags) {
            DragSupport.setDraggedItem(owner, null);
            DragSupport.setDragOrigin(owner, null);
        }
    }
}

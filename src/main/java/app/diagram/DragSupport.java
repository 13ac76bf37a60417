package app.diagram;

import java.awt.Point;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceListener;

import javax.swing.JList;

/**
 * Drags the node view selected in a list, for example a palette, and remembers it and the drag's
 * origin until that drag ends. Register it as the list's drag gesture listener.
 */
class DragSupport implements DragGestureListener {
    private Flags draggedItem;
    private Point dragOrigin;

    public void dragGestureRecognized(DragGestureEvent e) {
        Flags item = (Flags) ((JList) e.getComponent()).getSelectedValue();
        if (item != null)
            e.startDrag(null, new StringSelection(String.valueOf(item)), startDrag(item, e.getDragOrigin()));
    }

    DragSourceListener startDrag(Flags item, Point origin) {
        draggedItem = item;
        dragOrigin = origin;
        return new DragEndHandler(this, item);
    }

    static Flags getDraggedItem(DragSupport support) {
        return support.draggedItem;
    }

    static void setDraggedItem(DragSupport support, Flags item) {
        support.draggedItem = item;
    }

    static Point getDragOrigin(DragSupport support) {
        return support.dragOrigin;
    }

    static void setDragOrigin(DragSupport support, Point origin) {
        support.dragOrigin = origin;
    }
}

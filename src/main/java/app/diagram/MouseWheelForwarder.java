/*
 * Passes each mouse wheel event unchanged to the WheelHandler given at construction, wherever a
 * MouseWheelListener is expected.
 */
package app.diagram;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

class MouseWheelForwarder implements MouseWheelListener {
    private final WheelHandler target;

    MouseWheelForwarder(WheelHandler handler) {
        target = handler;
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        target.mouseWheelMoved(e);
    }
}

package app.diagram;

import java.awt.event.MouseWheelEvent;

/**
 * Reacts to the mouse wheel; {@link MouseWheelForwarder} hands it the events of a component.
 */
interface WheelHandler {
    void mouseWheelMoved(MouseWheelEvent e);
}

/*
 * Checks that the zoom-in and zoom-out buttons of ZoomControl and the mouse wheel over the view
 * keep the zoom within the 0.5 to 2.0 bounds given to the control. It also checks that holding a
 * button down runs a repeat timer.
 */
package app.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class ZoomControlTest {
    @Test
    void buttonsAndWheelZoomWithinTheBoundsAndAHeldButtonRepeats() {
        ActionTarget view = new ActionTarget(new ActionContext());
        view.setZoom(1.9);
        ZoomControl control = new ZoomControl(view, 0.5, 2.0);
        JButton zoomIn = (JButton) control.getComponent(0);
        JButton zoomOut = (JButton) control.getComponent(1);

        // One step up from 1.9 would pass 2.0, so the zoom is clamped to the upper bound.
        zoomIn.doClick(0);
        assertEquals(2.0, view.getZoom());
        view.setZoom(0.55);
        // One step down from 0.55 would pass 0.5, so the zoom stops at the lower bound.
        zoomOut.doClick(0);
        assertEquals(0.5, view.getZoom());

        // A wheel rotation of -1 zooms in: from 0.5 the zoom reaches 0.625, a factor of 1.25.
        view.dispatchEvent(new MouseWheelEvent(view, MouseEvent.MOUSE_WHEEL, 0, 0, 0, 0, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
        assertEquals(0.625, view.getZoom(), 1e-9);

        ZoomAction action = (ZoomAction) zoomIn.getAction();
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
            zoomIn.dispatchEvent(new MouseEvent(zoomIn, id, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
            // The timer runs after the press and stops on release.
            assertEquals(id == MouseEvent.MOUSE_PRESSED, action.timer.isRunning());
        }
    }
}

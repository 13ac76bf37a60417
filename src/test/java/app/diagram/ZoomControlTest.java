package app.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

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

        zoomIn.doClick(0);
        assertEquals(2.0, view.getZoom());
        for (int i = 0; i < 6; i++)
            zoomOut.doClick(0);
        assertEquals(2.0 * Math.pow(0.8, 6), view.getZoom(), 1e-9);
        zoomOut.doClick(0);
        assertEquals(0.5, view.getZoom());

        view.dispatchEvent(new MouseWheelEvent(view, MouseEvent.MOUSE_WHEEL, 0, 0, 0, 0, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
        assertEquals(0.625, view.getZoom(), 1e-9);

        ZoomAction action = (ZoomAction) zoomIn.getAction();
        zoomIn.dispatchEvent(new MouseEvent(zoomIn, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        assertTrue(action.timer.isRunning());
        zoomIn.dispatchEvent(new MouseEvent(zoomIn, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        assertFalse(action.timer.isRunning());
    }
}

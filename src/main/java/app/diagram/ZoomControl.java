package app.diagram;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Zoom in and out buttons for a view. Holding a button down repeats its zoom, and the mouse wheel
 * over the view zooms as well. The zoom stays within the given bounds.
 */
public class ZoomControl extends JPanel implements WheelHandler {
    final ActionTarget view;
    private final double minZoom;
    private final double maxZoom;
    private final ZoomAction zoomIn;
    private final ZoomAction zoomOut;

    public ZoomControl(ActionTarget view, double minZoom, double maxZoom) {
        this.view = view;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        zoomIn = addButton("+", 1.25D);
        zoomOut = addButton("-", 0.8D);
        view.addMouseWheelListener(new MouseWheelForwarder(this));
    }

    private ZoomAction addButton(String text, double factor) {
        final ZoomAction action = new ZoomAction(this, factor, null);
        JButton button = new JButton(action);
        button.setText(text);
        button.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                action.timer.start();
            }

            public void mouseReleased(MouseEvent e) {
                action.timer.stop();
            }
        });
        add(button);
        return action;
    }

    double getMaxZoom() {
        return maxZoom;
    }

    double getMinZoom() {
        return minZoom;
    }

    /**
     * Turning the wheel away from the user zooms in, towards the user zooms out.
     */
    public void mouseWheelMoved(MouseWheelEvent e) {
        (e.getWheelRotation() < 0 ? zoomIn : zoomOut).actionPerformed(null);
    }
}

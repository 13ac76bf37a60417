/*
 * Swing action that multiplies a ZoomControl's view zoom by a fixed factor and clamps the result
 * to the control's minimum and maximum. Its timer repeats that step while it runs.
 */
package app.diagram;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.Timer;

class ZoomAction extends AbstractAction {
    private final double factor;
    private final ZoomControl owner;
    final Timer timer;

    public ZoomAction(ZoomControl control, double factor, Icon icon) {
        owner = control;
        this.factor = factor;
        if (icon != null)
            putValue(SMALL_ICON, icon);
        if (factor <= 0.0D)
            throw new IllegalArgumentException(
                                               "Zoom factor must be greater than 0. Factors between 0 and 1 will cause a zoom out, a factor greater than 1 will lead to a zoom in..");
        if (factor > 1.0D)
            putValue(SHORT_DESCRIPTION, "Zoom In");
        else
            putValue(SHORT_DESCRIPTION, "Zoom Out");
        // The timer fires this action every 60 ms after a 300 ms first delay; it is not started
        // here.
        timer = new Timer(60, this);
        timer.setInitialDelay(300);
    }

    public void actionPerformed(ActionEvent e) {
        // Example: zoom 2.0 times factor 1.25 gives 2.5, and with a maximum of 2.4 the view gets
        // 2.4. The maximum is applied first, so the minimum wins if the two limits cross.
        double zoom = owner.view.getZoom();
        zoom *= factor;
        double maxZoom = owner.getMaxZoom();
        if (zoom > maxZoom)
            zoom = maxZoom;
        double minZoom = owner.getMinZoom();
        if (zoom < minZoom)
            zoom = minZoom;
        owner.view.setZoom(zoom);
        owner.view.updateView();
    }
}

package app.diagram;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.Timer;

class ZoomAction extends AbstractAction {
    private final double factor;
    private final ZoomControl owner;
    final Timer timer;

    public ZoomAction(ZoomControl control, double d, Icon icon) {
        owner = control;
        factor = d;
        if (icon != null)
            putValue("SmallIcon", icon);
        // Any icon has already been set when this check throws.
        if (d <= 0.0D)
            throw new IllegalArgumentException(
                                               "Zoom factor must be greater than 0. Factors between 0 and 1 will cause a zoom out, a factor greater than 1 will lead to a zoom in..");
        // A factor of exactly 1 is labelled "Zoom Out".
        if (d > 1.0D)
            putValue("ShortDescription", "Zoom In");
        else
            putValue("ShortDescription", "Zoom Out");
        // Repeats this action every 60 ms after a 300 ms delay. It is not started here.
        timer = new Timer(60, this);
        timer.setInitialDelay(300);
    }

    /**
     * Multiplies, then clamps to the max and then the min, so the min wins if it exceeds the max.
     * With zoom 2.0, factor 1.25 and max 2.0, the result is 2.0.
     */
    public void actionPerformed(ActionEvent actionevent) {
        double d = owner.view.getZoom();
        d *= factor;
        double d1 = owner.getMaxZoom();
        if (d > d1)
            d = d1;
        double d2 = owner.getMinZoom();
        if (d < d2)
            d = d2;
        owner.view.setZoom(d);
        owner.view.updateView();
    }
}

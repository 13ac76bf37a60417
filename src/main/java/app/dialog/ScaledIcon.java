/*
 * Wraps an icon and paints it through a scaled graphics, reporting its size multiplied by the same
 * factor.
 */
package app.dialog;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * Paints an icon scaled by a factor.
 */
class ScaledIcon implements Icon {
    private final Icon icon;
    private final double factor;

    ScaledIcon(Icon icon, double factor) {
        this.icon = icon;
        this.factor = factor;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // A copy keeps the translate and scale off the caller's graphics; dispose frees it.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(x, y);
        g2.scale(factor, factor);
        icon.paintIcon(c, g2, 0, 0);
        g2.dispose();
    }

    public int getIconWidth() {
        // Rounds to nearest: a 16-pixel icon at 0.7 reports 11.
        return (int) Math.round(icon.getIconWidth() * factor);
    }

    public int getIconHeight() {
        return (int) Math.round(icon.getIconHeight() * factor);
    }
}

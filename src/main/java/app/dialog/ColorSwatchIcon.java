package app.dialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A small square filled with a colour and outlined; with no colour only the outline is painted.
 */
class ColorSwatchIcon implements Icon {
    private static final int SIZE = 12;
    private Color color;

    ColorSwatchIcon(Color color) {
        this.color = color;
    }

    void setColor(Color color) {
        this.color = color;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (color != null) {
            g.setColor(color);
            g.fillRect(x, y, SIZE, SIZE);
        }
        g.setColor(Color.GRAY);
        g.drawRect(x, y, SIZE - 1, SIZE - 1);
    }

    public int getIconWidth() {
        return SIZE;
    }

    public int getIconHeight() {
        return SIZE;
    }
}

package app.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The colours of a combo box laid out in cells, row by row. The hovered cell is outlined and shown
 * in the preview; the combo box's selected colour is outlined too.
 */
class ColorGrid extends JComponent {
    private static final int CELL = 16;
    private static final int COLUMNS = 8;
    private final JComboBox comboBox;
    private final Preview preview = new Preview();
    private final int formatStyle;
    private final int formatOptions;
    private Object hoveredItem;

    ColorGrid(JComboBox comboBox, int formatStyle, int formatOptions) {
        this.comboBox = comboBox;
        this.formatStyle = formatStyle;
        this.formatOptions = formatOptions;
        ChooserMouseHandler handler = new ChooserMouseHandler(this);
        addMouseListener(handler);
        addMouseMotionListener(handler);
        preview.update(null);
    }

    JComboBox getComboBox() {
        return comboBox;
    }

    /**
     * The colour in the cell at the point, or null outside the cells.
     */
    Object itemAt(int x, int y) {
        int column = x / CELL;
        int index = y / CELL * COLUMNS + column;
        return x < 0 || y < 0 || column >= COLUMNS || index >= comboBox.getItemCount() ? null : comboBox.getItemAt(index);
    }

    void hidePopup() {
        JPopupMenu menu = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, this);
        if (menu != null) {
            menu.setVisible(false);
        }
    }

    public Dimension getPreferredSize() {
        return new Dimension(COLUMNS * CELL, (comboBox.getItemCount() + COLUMNS - 1) / COLUMNS * CELL);
    }

    protected void paintComponent(Graphics g) {
        for (int i = 0; i < comboBox.getItemCount(); i++) {
            Object item = comboBox.getItemAt(i);
            int x = i % COLUMNS * CELL;
            int y = i / COLUMNS * CELL;
            g.setColor((Color) item);
            g.fillRect(x + 2, y + 2, CELL - 4, CELL - 4);
            if (item.equals(hoveredItem) || item.equals(comboBox.getSelectedItem())) {
                g.setColor(item.equals(hoveredItem) ? Color.BLACK : Color.GRAY);
                g.drawRect(x, y, CELL - 1, CELL - 1);
            }
        }
    }

    static void setHoveredItem(ColorGrid grid, Object item) {
        grid.hoveredItem = item;
    }

    static Object getHoveredItem(ColorGrid grid) {
        return grid.hoveredItem;
    }

    static Preview getPreview(ColorGrid grid) {
        return grid.preview;
    }

    static int getFormatStyle(ColorGrid grid) {
        return grid.formatStyle;
    }

    static int getFormatOptions(ColorGrid grid) {
        return grid.formatOptions;
    }

    /**
     * Shows a swatch and the text of a colour in its label: the hovered one, or the selected one
     * when none is.
     */
    class Preview {
        final JLabel label = new JLabel();
        private final ColorSwatchIcon swatch = new ColorSwatchIcon(null);

        Preview() {
            label.setIcon(swatch);
        }

        void update(Object item) {
            Object shown = item != null ? item : comboBox.getSelectedItem();
            swatch.setColor((Color) shown);
            label.setText(shown == null ? " " : ColorFormat.toText(shown, formatStyle, formatOptions));
            label.repaint();
        }
    }
}

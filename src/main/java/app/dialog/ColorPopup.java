/*
 * Builds a popup menu holding a colour grid and its preview label, over a combo box filled with
 * the standard palette and then the shared recent colours not already in it. A change of the combo
 * box selection to a non-null colour goes to every ColorPopupListener with the menu, unless
 * setSelectedColor raised the adjusting flag. Cancelling the menu calls onPopupCancel on every
 * listener. The recent list is static and shared by all popups, so it is read and changed under
 * its own lock.
 */
package app.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A palette of standard and recently used colours in a popup menu. A colour picked in its grid goes
 * to the listeners; a cancelled menu is reported as such.
 */
class ColorPopup implements PopupMenuListener {
    private static final Color[] PALETTE = {Color.BLACK, Color.DARK_GRAY, Color.GRAY, Color.LIGHT_GRAY, Color.WHITE,
        Color.RED, Color.ORANGE, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.PINK};
    /**
     * Cap on recentColors; addRecentColor drops the oldest beyond it.
     */
    private static final int RECENT_LIMIT = 8;
    // Most recent first.
    private static final List<Color> recentColors = new ArrayList<>();
    private final JPopupMenu menu = new JPopupMenu();
    private final JComboBox<Color> comboBox = new JComboBox<>();
    private final List<ColorPopupListener> listeners = new ArrayList<>();
    private final ColorGrid grid;
    private boolean adjusting;

    ColorPopup(ColorItem item, JComponent invoker, MessageSource resources) {
        for (Color color : PALETTE) {
            comboBox.addItem(color);
        }
        synchronized (recentColors) {
            for (Color color : recentColors) {
                // Color.equals compares RGBA values, so a recent colour equal to a palette colour
                // is not added twice.
                if (!List.of(PALETTE).contains(color)) {
                    comboBox.addItem(color);
                }
            }
        }
        // Adding to an empty combo box selects its first item; clearing it leaves no colour
        // outlined as selected until setSelectedColor.
        comboBox.setSelectedItem(null);
        ColorFormat format = ColorFormat.forItem(item);
        grid = new ColorGrid(comboBox, format.style, format.options);
        comboBox.addActionListener(e -> {
            if (!adjusting && comboBox.getSelectedItem() != null) {
                // Iterates over a copy, so a listener may add listeners while being told.
                for (ColorPopupListener listener : new ArrayList<>(listeners)) {
                    listener.onPopupSelected(menu, comboBox.getSelectedItem());
                }
            }
        });
        JPanel panel = new JPanel(new BorderLayout(0, 4));
        panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        panel.add(grid, BorderLayout.CENTER);
        panel.add(ColorGrid.getPreview(grid).label, BorderLayout.SOUTH);
        menu.add(panel);
        menu.setInvoker(invoker);
        menu.addPopupMenuListener(this);
    }

    /**
     * Puts a colour first among the recent ones; null is not recorded.
     */
    static void addRecentColor(Color color) {
        if (color == null) {
            return;
        }
        synchronized (recentColors) {
            // Removing first keeps each colour once: with [RED, BLUE], adding BLUE gives [BLUE,
            // RED].
            recentColors.remove(color);
            recentColors.add(0, color);
            // Only one colour can be over the cap after the insert, so removing the oldest at
            // index RECENT_LIMIT restores it.
            if (recentColors.size() > RECENT_LIMIT) {
                recentColors.remove(RECENT_LIMIT);
            }
        }
    }

    void addPopupListener(ColorPopupListener listener) {
        listeners.add(listener);
    }

    /**
     * Marks the colour in the grid without reporting it as picked.
     */
    void setSelectedColor(Color color) {
        // The flag makes the action listener ignore the event setSelectedItem fires.
        adjusting = true;
        comboBox.setSelectedItem(color);
        adjusting = false;
        // Null makes the preview show the combo box selection.
        ColorGrid.getPreview(grid).update(null);
    }

    JPopupMenu getPopupMenu() {
        return menu;
    }

    public void popupMenuCanceled(PopupMenuEvent event) {
        for (ColorPopupListener listener : new ArrayList<>(listeners)) {
            listener.onPopupCancel();
        }
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
    }
}

package app.dialog;

import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A menu of the icons in an item's repository, and a browse entry when the item allows it. A chosen
 * icon goes to the listeners; a cancelled menu or file dialog deselects.
 */
class IconPopup implements PopupMenuListener {
    private final JPopupMenu menu = new JPopupMenu();
    private final List<IconPopupListener> listeners = new ArrayList<>();
    private final ItemModel item;
    private final JComponent invoker;

    IconPopup(ItemModel item, JComponent invoker, Rectangle bounds, MessageSource bundle) {
        this.item = item;
        this.invoker = invoker;
        for (ItemValue icon : item.getIconRepository().getIcons()) {
            JMenuItem entry = new JMenuItem(icon.getIcon());
            entry.addActionListener(e -> select(menu, icon));
            menu.add(entry);
        }
        if (Boolean.TRUE.equals(item.getAttribute("IconOptionItem.ALLOW_BROWSE"))) {
            JMenuItem entry = new JMenuItem(bundle == null ? "Browse..." : bundle.getString("IMAGE_OPTION_ITEM.BROWSE"));
            entry.addActionListener(e -> browse(menu));
            menu.add(entry);
        }
        menu.setMinimumSize(bounds.getSize());
        menu.addPopupMenuListener(this);
    }

    void addPopupListener(IconPopupListener listener) {
        listeners.add(listener);
    }

    JPopupMenu getPopupMenu() {
        return menu;
    }

    /**
     * Loads a chosen file through the item's repository. Without a menu, this popup's own menu is
     * handed on, so listeners always get one to close.
     */
    void browse(JPopupMenu from) {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(invoker) != JFileChooser.APPROVE_OPTION) {
            popupMenuCanceled(null);
            return;
        }
        try {
            select(from != null ? from : menu, item.getIconRepository().load(chooser.getSelectedFile().toURI().toURL()));
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    private void select(JPopupMenu from, ItemValue icon) {
        for (IconPopupListener listener : new ArrayList<>(listeners)) {
            listener.selectFromPopup(from, icon);
        }
    }

    public void popupMenuCanceled(PopupMenuEvent event) {
        for (IconPopupListener listener : new ArrayList<>(listeners)) {
            listener.deselect();
        }
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
    }
}

/*
 * Edits an image option as a toggle button that shows a scaled icon plus URL text, with
 * IconButtonListener handling presses. setValue turns null, ItemValue, URL or Icon input into
 * calls to clearValue or applyValue. Those calls first let vetoable listeners reject the change,
 * then redraw the button, then report through updateValue. During setup the listening flag is off,
 * so the initial value fires nothing. Popup picks come back through selectFromPopup, which applies
 * the value, clears the empty mark and closes the menu.
 */
package app.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

class IconOptionEditor extends AbstractItemEditor implements IconPopupListener {
    private JToggleButton toggleButton;
    private ItemValue value;
    private Color background;
    /**
     * Undefined-value state, kept apart from value: an editor can hold a value and still show as
     * empty.
     */
    private boolean empty;
    /**
     * While false, value changes redraw the button but fire neither vetoable nor property events.
     */
    private boolean listening;
    private MessageSource bundle;
    private String noImageText;
    private static final int ICON_HEIGHT = 32;
    private static final int BUTTON_HEIGHT = 32;
    /**
     * Padding in pixels. The margin is gap on top and bottom and 3*gap on the sides, and scaled
     * icons are fitted to BUTTON_HEIGHT - 2*gap, which is 24 with the default of 4.
     */
    private int gap = 4;
    private static final long stringKey = com.jetbrains.cidr.lang.types.LongTypeId.intern(-3904873774994962808L, -9106785610095090158L, null)
        .advance(248431190556944L);

    public IconOptionEditor(ItemModel item, MessageSource messageSource) {
        super(item);
        setup(item, messageSource);
    }

    private void setup(ItemModel item, MessageSource source) {
        long l = stringKey ^ 0x73d84bbdc530L;
        boolean flag = EditorContext.flag;
        bundle = source;
        // With EditorContext.flag unset and no bundle, the fixed English text is used; otherwise
        // the text is looked up in the bundle.
        if (bundle == null) {
            noImageText = "No Graphics";
            if (flag) {
                noImageText = bundle.getString("IMAGE_OPTION_ITEM.NO_IMAGE");
            }
        } else {
            noImageText = bundle.getString("IMAGE_OPTION_ITEM.NO_IMAGE");
        }

        Object value = item.getValue();
        Icon icon = null;
        String label = null;
        // A null or empty item value leaves icon and label null. An ItemValue uses its URL text,
        // or empty text if it has no URL. A URL is loaded through the icon repository. A bare Icon
        // gets no label.
        if (value != null && !item.isValueEmpty()) {
            if (value instanceof ItemValue) {
                icon = ((ItemValue) value).getIcon();
                URL url = ((ItemValue) value).getUrl();
                if (url != null) {
                    label = url.toString();
                } else {
                    label = "";
                }
            } else if (value instanceof Icon) {
                icon = (Icon) value;
            } else if (value instanceof URL) {
                icon = item.getIconRepository().load((URL) value).getIcon();
                label = value.toString();
            }
        }

        l1: {
            // With EditorContext.flag unset, a button with an icon is kept, along with its label
            // when there is one; with no icon, a plain button is created.
            if (icon != null) {
                toggleButton = new JToggleButton(icon);
                if (label == null) {
                    break l1;
                }
                toggleButton.setText(label);
                if (!flag) {
                    break l1;
                }
            }
            toggleButton = new JToggleButton();
        }

        if (value == null || item.isValueEmpty()) {
            toggleButton.setText(noImageText);
        }
        toggleButton.setMinimumSize(new Dimension(36, BUTTON_HEIGHT));
        toggleButton.setPreferredSize(new Dimension(36, BUTTON_HEIGHT));
        toggleButton.setHorizontalAlignment(SwingConstants.LEADING);
        toggleButton.setMargin(new Insets(gap, 3 * gap, gap, 3 * gap));
        // Saves the default background so setEmpty can restore it after showing the undefined
        // color.
        background = toggleButton.getBackground();
        toggleButton.addActionListener(new IconButtonListener(this, item));
        // Turning listening off means the initial setValue triggers no veto check and no
        // updateValue, so nothing is written back to the context.
        listening = false;
        setValue(value);
        listening = true;
        // Forcing false first means an undefined context value becomes a real setEmpty(true)
        // transition, which paints the undefined state and fires its event.
        empty = false;
        setEmpty(environment.isValueUndefined());
        setEnabled(environment.isEnabled());
    }

    /**
     * Scales uniformly to a height of BUTTON_HEIGHT - 2*gap. For a 64x48 icon: aspect 1.333,
     * target width 24 * 1.333 = 32, factor 32/64 = 0.5, giving a 32x24 result.
     */
    private Icon scaleIcon(Icon icon) {
        double aspect = (double) icon.getIconWidth() / icon.getIconHeight();
        double targetWidth = (BUTTON_HEIGHT - 2 * gap) * aspect;
        return new ScaledIcon(icon, targetWidth / icon.getIconWidth());
    }

    /**
     * If the repository has icons, the popup menu is sized to the button's width and shown below
     * it; with EditorContext.flag unset, that ends the call. With no icons, the browse action runs
     * directly if the item's ALLOW_BROWSE attribute is true.
     */
    private void showPopup(ItemModel item) {
        long l = stringKey ^ 0x6d92a66caad5L;
        int size = item.getIconRepository().getIcons().size();
        IconPopup browser = new IconPopup(item, toggleButton, new Rectangle(toggleButton.getWidth(), toggleButton.getHeight()), bundle);
        browser.addPopupListener(this);
        if (size > 0) {
            JPopupMenu menu = browser.getPopupMenu();
            menu.setSize(toggleButton.getWidth(), menu.getHeight());
            menu.show(toggleButton, 0, toggleButton.getHeight());
            if (!EditorContext.flag) {
                return;
            }
        }
        if ((Boolean) item.getAttribute("IconOptionItem.ALLOW_BROWSE")) {
            browser.browse(null);
        }
    }

    public Object getValue() {
        return value;
    }

    /**
     * Dispatches on the runtime type; with EditorContext.flag unset, the first matching branch
     * returns. A URL is loaded through the item's icon repository, and a bare Icon is wrapped in
     * an ItemValue with no URL. Values of any other type are ignored.
     */
    public void setValue(Object newValue) {
        boolean flag = EditorContext.flag;
        if (newValue == null) {
            clearValue();
            if (!flag) {
                return;
            }
        }
        if (newValue instanceof ItemValue) {
            applyValue((ItemValue) newValue);
            if (!flag) {
                return;
            }
        }
        if (newValue instanceof URL) {
            applyValue(((ItemModel) environment).getIconRepository().load((URL) newValue));
            if (!flag) {
                return;
            }
        }
        if (newValue instanceof Icon) {
            applyValue(new ItemValue((Icon) newValue, null));
        }
    }

    public boolean isEnabled() {
        return toggleButton.isEnabled();
    }

    public void setEnabled(boolean enable) {
        boolean enabled = toggleButton.isEnabled();
        // An event fires only on a real change, and fireEnabledChange also writes the new state to
        // the context when autoCommit is on.
        if (enabled != enable) {
            toggleButton.setEnabled(enable);
            fireEnabledChange(enabled, enable);
        }
    }

    public boolean isEmpty() {
        return empty;
    }

    /**
     * Entering the empty state clears the text and icon and shows ColorItem.UNDEFINED_BACKGROUND
     * (with EditorContext.flag unset). Leaving it only restores the saved background; the text and
     * icon are redrawn only by a later setValue.
     */
    public void setEmpty(boolean newEmpty) {
        if (empty != newEmpty) {
            boolean previous = empty;
            empty = newEmpty;
            if (newEmpty) {
                toggleButton.setText("");
                toggleButton.setIcon(null);
                toggleButton.setBackground(ColorItem.UNDEFINED_BACKGROUND);
                if (EditorContext.flag) {
                    toggleButton.setBackground(background);
                }
            } else {
                toggleButton.setBackground(background);
            }
            fireValueUndefinedChange(previous, empty);
        }
    }

    public JComponent getComponent() {
        return toggleButton;
    }

    /**
     * Does nothing unless ObjectUtil.differ reports a change. While listening, vetoable listeners
     * are asked first, and a veto keeps the old value and redraws its icon and text. Otherwise the
     * value is stored, the button is redrawn, and updateValue fires the change and may commit it.
     */
    void applyValue(ItemValue newValue) {
        boolean flag = EditorContext.flag;
        ItemValue oldValue = value;
        String text = toggleButton.getText();
        if (ObjectUtil.differ(oldValue, newValue)) {
            if (listening) {
                try {
                    fireVetoableChange(PROP_VALUE, oldValue, newValue);
                } catch (PropertyVetoException e) {
                    // A listener vetoed the change: restore the previous display
                    Icon previousIcon = oldValue == null ? null : oldValue.getIcon();
                    toggleButton.setIcon(previousIcon == null ? null : scaleIcon(previousIcon));
                    toggleButton.setText(text);
                    return;
                }
            }
            update: {
                // An empty ItemValue shows the no-image text with no icon; with EditorContext.flag
                // unset, the redraw stops here.
                if (newValue.isEmpty()) {
                    value = newValue;
                    toggleButton.setIcon(null);
                    toggleButton.setText(noImageText);
                    if (!flag) {
                        break update;
                    }
                }
                value = newValue;
                Icon icon = newValue.getIcon();
                toggleButton.setIcon(icon == null ? null : scaleIcon(icon));
                URL url = newValue.getUrl();
                // The URL string becomes the button text; a value without a URL gets empty text.
                if (url != null) {
                    toggleButton.setText(url.toString());
                    if (!flag) {
                        break update;
                    }
                }
                toggleButton.setText("");
            }
            if (listening) {
                updateValue(oldValue, newValue);
            }
        }
    }

    /**
     * Follows the same veto-then-redraw-then-report sequence as applyValue, with null as the
     * target. It runs only when ObjectUtil.differ finds that the current value differs from null.
     */
    void clearValue() {
        ItemValue oldValue = value;
        String text = toggleButton.getText();
        if (ObjectUtil.differ(oldValue, null)) {
            if (listening) {
                try {
                    fireVetoableChange(PROP_VALUE, oldValue, null);
                } catch (PropertyVetoException e) {
                    // A listener vetoed the change: restore the previous display
                    Icon previousIcon = oldValue.getIcon();
                    toggleButton.setIcon(previousIcon == null ? null : scaleIcon(previousIcon));
                    toggleButton.setText(text);
                    return;
                }
            }
            value = null;
            toggleButton.setIcon(null);
            toggleButton.setText(noImageText);
            if (listening) {
                updateValue(oldValue, null);
            }
        }
    }

    void dismissPopup(JPopupMenu menu, Object value) {
        // The value is applied before the empty mark is cleared, so the picked value is already in
        // place when the editor stops showing as undefined. The menu is then hidden and the toggle
        // released.
        setValue(value);
        setEmpty(false);
        menu.setVisible(false);
        toggleButton.setSelected(false);
    }

    public void selectFromPopup(JPopupMenu menu, Object value) {
        dismissPopup(menu, value);
    }

    public void deselect() {
        // Releases the toggle button and leaves the value unchanged.
        toggleButton.setSelected(false);
    }

    static void showMenu(IconOptionEditor editor, ItemModel item) {
        // Gives same-package code access to the private showPopup.
        editor.showPopup(item);
    }
}

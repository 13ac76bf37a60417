/*
 * Color editor built on a text field. It rearranges the field panel according to an options map,
 * can show a swatch icon of the current color, and attaches a button action that opens either a
 * palette popup or a chooser dialog. Colors picked by either path return through setValue, which
 * updates the swatch before passing the value to TextFieldEditor. The static create method builds
 * the ColorFormat and options map that the constructor expects.
 */
package app.dialog;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

class ColorFieldEditor extends TextFieldEditor implements ColorPopupListener {
    /**
     * Option keys read from the map passed to the constructor.
     */
    static final String USE_ICON_TRIGGER_KEY = "JTextFieldColorEditor.useIconAsTrigger";
    static final String BUTTON_FOCUSABLE_KEY = "JTextFieldColorEditor.buttonIsFocusable";
    static final String SHOW_ICON_KEY = "JTextFieldColorEditor.showIcon";
    static final String LEFT_ALIGNED_POPUP_KEY = "JTextFieldColorEditor.leftAlignedPopup";
    private final MessageSource resources;
    private final ColorSwatchIcon colorIcon;
    static Class cachedClass;
    private static final long sessionKey = com.jetbrains.cidr.lang.types.LongTypeId.intern(-2384925382221958733L, 6765983277555683826L, null)
        .advance(150999669985250L);

    ColorFieldEditor(ColorItem item, MessageSource resources, Map map, TextFormatter formatter) {
        super(item, map, formatter);
        long l = sessionKey ^ 0x1a526a28e622L;
        ColorSwatchIcon icon = null;
        if (map != null) {
            // Only an explicit FALSE makes the button unfocusable; a missing key keeps the
            // default.
            if (Boolean.FALSE.equals(map.get(BUTTON_FOCUSABLE_KEY))) {
                this.fieldPanel.getButton().setFocusable(false);
            }

            l1: {
                // With EditorContext.flag unset, a map that contains the key decides on its own
                // whether panel component 1 is removed. Only when the map lacks the key does the
                // item's attribute decide.
                if (map.containsKey(USE_ICON_TRIGGER_KEY)) {
                    if (!Boolean.TRUE.equals(map.get(USE_ICON_TRIGGER_KEY))) {
                        break l1;
                    }

                    this.fieldPanel.remove(1);
                    if (!EditorContext.flag) {
                        break l1;
                    }
                }

                if (Boolean.TRUE.equals(item.getAttribute(USE_ICON_TRIGGER_KEY))) {
                    this.fieldPanel.remove(1);
                }
            }

            if (Boolean.TRUE.equals(map.get(SHOW_ICON_KEY))) {
                // The swatch starts at the item's current color; the cast throws
                // ClassCastException if the item holds a non-Color value.
                icon = new ColorSwatchIcon((Color) item.getValue());
                JLabel label = new JLabel(icon);
                label.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 3));
                // When only one component is left in the panel, the label carries
                // LEFT_ALIGNED_POPUP_KEY under that client property.
                if (this.fieldPanel.getComponentCount() == 1) {
                    label.putClientProperty("JTextFieldJButtonEditor.actionCommand", LEFT_ALIGNED_POPUP_KEY);
                }

                this.fieldPanel.add(label, "West");
            }
        }

        // The listener is attached after the panel has been rearranged. Its type depends on the
        // item flags read in createActionListener.
        this.fieldPanel.addButtonListener(this.createActionListener());
        this.resources = resources;
        this.colorIcon = icon;
    }

    protected void refresh() {
        super.refresh();
        // Every refresh adds the current color to ColorPopup's recent colors.
        ColorPopup.addRecentColor((Color) this.getValue());
    }

    protected ActionListener createActionListener() {
        ColorItem item = (ColorItem) this.environment;
        // The palette popup is used only when the palette is enabled and the item is neither
        // chooser-only nor custom-only; if any of those flags says otherwise, the chooser dialog
        // is used.
        return !item.isPaletteDisabled() && !item.isChooserOnly() && !item.isCustomOnly()
            ? new PaletteTriggerAction(this) : new ChooserTriggerAction(this);
    }

    void togglePopup(boolean leftAligned) {
        this.showPopupMenu(this.textField, leftAligned);
    }

    void showPopupMenu(JComponent component, boolean leftAligned) {
        JPopupMenu menu = this.createPopup(component).getPopupMenu();
        // Right alignment puts the x offset at the editor width minus the menu's preferred width,
        // for example 200 - 150 = 50. In both alignments the menu opens just below the component.
        menu.show(component, leftAligned ? 0 : this.getComponent().getWidth() - menu.getPreferredSize().width,
            component.getHeight());
    }

    ColorPopup createPopup(JComponent component) {
        // A new popup is built on each call, registers this editor so that onPopupSelected
        // receives the pick, and preselects the current color.
        ColorPopup popup = new ColorPopup((ColorItem) this.environment, component, this.resources);
        popup.addPopupListener(this);
        popup.setSelectedColor((Color) this.getValue());
        return popup;
    }

    void openPopup() {
        this.chooseColor(this.textField);
    }

    void chooseColor(JComponent component) {
        Color color = ColorChooserDialog.showDialog(component, "", (Color) this.getValue(), this.environment);
        // A null result leaves the current value unchanged.
        if (color != null) {
            this.setValue(color);
        }
    }

    public void setValue(Object value) {
        // The swatch follows only Color values; other values still reach the superclass but leave
        // the icon as it was.
        if (this.colorIcon != null && value instanceof Color) {
            this.colorIcon.setColor((Color) value);
        }

        super.setValue(value);
    }

    public void onPopupSelected(JPopupMenu menu, Object value) {
        this.setValue(value);
        menu.setVisible(false);
    }

    public void onPopupCancel() {
    }

    Color getBackgroundColor(boolean enabled) {
        long l = sessionKey ^ 0x341666c2e2ecL;
        // The background color comes from the look-and-feel keys for enabled and inactive text
        // fields.
        return enabled ? LookAndFeelColors.getColor("TextField.background") : LookAndFeelColors.getColor("TextField.inactiveBackground");
    }

    static ColorFieldEditor create(ColorItem item, MessageSource resources) {
        // The same format object goes both into the map under EditorKeys.TEXT_FORMAT and into the
        // TextFormatter.
        ColorFormat format = createFormat(item);
        Map<Object, Object> map = new HashMap<>();
        map.put(EditorKeys.TEXT_FORMAT, format);
        return new ColorFieldEditor(item, resources, map, new TextFormatter(format, true));
    }

    static ColorFormat createFormat(ColorItem item) {
        return ColorFormat.forItem(item);
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The checked ClassNotFoundException is turned into a NoClassDefFoundError that keeps
            // the same message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}

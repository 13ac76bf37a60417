package app.dialog;

import java.awt.Color;

/**
 * A colour item. Its attributes choose how an editor offers colours: a palette popup unless the
 * palette is disabled or the item is chooser-only or custom-only, in which case the chooser dialog.
 */
class ColorItem extends EditorContext {
    static final Color UNDEFINED_BACKGROUND = new Color(0xE0E0E0);
    static final String PALETTE_DISABLED_KEY = "ColorItem.paletteDisabled";
    static final String CHOOSER_ONLY_KEY = "ColorItem.chooserOnly";
    static final String CUSTOM_ONLY_KEY = "ColorItem.customOnly";

    ColorItem(Color value) {
        super(value);
    }

    boolean isPaletteDisabled() {
        return Boolean.TRUE.equals(getAttribute(PALETTE_DISABLED_KEY));
    }

    boolean isChooserOnly() {
        return Boolean.TRUE.equals(getAttribute(CHOOSER_ONLY_KEY));
    }

    boolean isCustomOnly() {
        return Boolean.TRUE.equals(getAttribute(CUSTOM_ONLY_KEY));
    }
}

package app.dialog;

import java.awt.Color;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Colour text in one of two styles: HEX ("#RRGGBB") or RGB ("r, g, b"). The ALPHA option adds the
 * alpha component ("#RRGGBBAA", "r, g, b, a"). Parsing reads either style.
 */
class ColorFormat extends Format {
    static final int HEX = 0;
    static final int RGB = 1;
    static final int ALPHA = 1;
    // Item attributes (Integer) that choose the style and options; HEX without alpha by default.
    static final String STYLE_KEY = "ColorFormat.style";
    static final String OPTIONS_KEY = "ColorFormat.options";
    final int style;
    final int options;

    ColorFormat(int style, int options) {
        this.style = style;
        this.options = options;
    }

    static ColorFormat forItem(ColorItem item) {
        Object style = item.getAttribute(STYLE_KEY);
        Object options = item.getAttribute(OPTIONS_KEY);
        return new ColorFormat(style instanceof Integer ? (Integer) style : HEX,
            options instanceof Integer ? (Integer) options : 0);
    }

    static String toText(Object value, int style, int options) {
        Color color = (Color) value;
        boolean alpha = (options & ALPHA) != 0;
        if (style == RGB) {
            return color.getRed() + ", " + color.getGreen() + ", " + color.getBlue() + (alpha ? ", " + color.getAlpha() : "");
        }
        return String.format(alpha ? "#%02X%02X%02X%02X" : "#%02X%02X%02X", color.getRed(), color.getGreen(),
            color.getBlue(), color.getAlpha());
    }

    public StringBuffer format(Object value, StringBuffer text, FieldPosition position) {
        return text.append(toText(value, style, options));
    }

    /**
     * Reads the rest of the source; on failure the error index is set and null is returned.
     */
    public Object parseObject(String source, ParsePosition position) {
        String text = source.substring(position.getIndex()).trim();
        int[] parts;
        try {
            if (text.startsWith("#") && (text.length() == 7 || text.length() == 9)) {
                parts = new int[(text.length() - 1) / 2];
                for (int i = 0; i < parts.length; i++) {
                    parts[i] = Integer.parseInt(text.substring(1 + 2 * i, 3 + 2 * i), 16);
                }
            } else {
                String[] fields = text.split(",");
                parts = new int[fields.length];
                for (int i = 0; i < parts.length; i++) {
                    parts[i] = Integer.parseInt(fields[i].trim());
                }
            }
            if (parts.length > 4) {
                throw new IllegalArgumentException(text);
            }
            Color color = new Color(parts[0], parts[1], parts[2], parts.length == 4 ? parts[3] : 255);
            position.setIndex(source.length());
            return color;
        } catch (RuntimeException e) {
            position.setErrorIndex(position.getIndex());
            return null;
        }
    }
}

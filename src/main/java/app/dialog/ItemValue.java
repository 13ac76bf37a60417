package app.dialog;

import java.net.URL;
import java.util.Objects;

import javax.swing.Icon;

/**
 * An icon value, with the URL it was loaded from or null. Two values are equal when both their icon
 * and their URL text are.
 */
class ItemValue {
    private final Icon icon;
    private final URL url;

    ItemValue(Icon icon, URL url) {
        this.icon = icon;
        this.url = url;
    }

    Icon getIcon() {
        return icon;
    }

    URL getUrl() {
        return url;
    }

    boolean isEmpty() {
        return icon == null;
    }

    public boolean equals(Object o) {
        // URLs are compared as text: URL.equals would resolve host names.
        return o instanceof ItemValue && Objects.equals(icon, ((ItemValue) o).icon)
            && Objects.equals(String.valueOf(url), String.valueOf(((ItemValue) o).url));
    }

    public int hashCode() {
        return Objects.hash(icon, String.valueOf(url));
    }
}

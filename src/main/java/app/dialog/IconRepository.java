package app.dialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * The icons an icon item offers. Each URL is loaded once and then kept.
 */
class IconRepository {
    private final List<ItemValue> icons = new ArrayList<>();

    List<ItemValue> getIcons() {
        return icons;
    }

    ItemValue load(URL url) {
        for (ItemValue icon : icons) {
            if (url.toString().equals(String.valueOf(icon.getUrl()))) {
                return icon;
            }
        }
        ItemValue icon = new ItemValue(new ImageIcon(url), url);
        icons.add(icon);
        return icon;
    }
}

/*
 * Checks IconOptionEditor, a toggle button that shows an item's chosen icon, against an
 * IconRepository loaded from blank PNG files in a temporary folder. A choice made in an IconPopup
 * reaches the editor, which is registered as a popup listener. When the item's autoCommit
 * attribute is set, the choice also reaches the item at once. The button then shows the icon's URL
 * and a scaled image. A vetoed value is dropped without firing property events. Enabled and empty
 * state changes fire one event each and reach the item on commit.
 */
package app.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IconOptionEditorTest {
    @TempDir
    File folder;

    /**
     * Writes count blank 64 by 48 images named 0.png, 1.png and so on, and loads each one by URL
     * in that order.
     */
    private IconRepository repository(int count) throws IOException {
        IconRepository repository = new IconRepository();
        for (int i = 0; i < count; i++) {
            File file = new File(folder, i + ".png");
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
            repository.load(file.toURI().toURL());
        }
        return repository;
    }

    @Test
    void iconChosenInThePopupIsShownScaledAndAutoCommitted() throws IOException {
        IconRepository repository = repository(2);
        ItemModel item = new ItemModel(null, repository);
        item.setAttribute("ItemEditor.autoCommit", Boolean.TRUE);
        IconOptionEditor editor = new IconOptionEditor(item, null);
        JToggleButton button = (JToggleButton) editor.getComponent();
        // With a null value the button shows the No Graphics text.
        assertEquals("No Graphics", button.getText());

        // The 36 by 32 rectangle is passed as the space an icon is shown in.
        IconPopup popup = new IconPopup(item, button, new Rectangle(36, 32), null);
        // The editor has to be a listener before the click so that it receives the choice. The
        // menu item at index 1 stands for the repository's second icon.
        popup.addPopupListener(editor);
        ((JMenuItem) popup.getPopupMenu().getComponent(1)).doClick(0);

        ItemValue chosen = repository.getIcons().get(1);
        assertSame(chosen, editor.getValue());
        assertSame(chosen, item.getValue());
        assertEquals(chosen.getUrl().toString(), button.getText());
        // The 64 by 48 image is shown at 32 by 24, half size, keeping its 4:3 ratio.
        assertEquals(32, button.getIcon().getIconWidth());
        assertEquals(24, button.getIcon().getIconHeight());
    }

    @Test
    void vetoedValueKeepsTheOldOne() throws IOException {
        IconRepository repository = repository(2);
        ItemModel item = new ItemModel(repository.getIcons().get(0).getUrl(), repository);
        IconOptionEditor editor = new IconOptionEditor(item, null);
        List<PropertyChangeEvent> events = new ArrayList<>();
        editor.addPropertyChangeListener(events::add);
        // Vetoes every change, so any setValue is refused.
        editor.addVetoableChangeListener(e -> {
            throw new PropertyVetoException("no", e);
        });

        editor.setValue(repository.getIcons().get(1));
        assertSame(repository.getIcons().get(0), editor.getValue());
        assertEquals(repository.getIcons().get(0).getUrl().toString(), ((JToggleButton) editor.getComponent()).getText());
        // A refused value fires no property change.
        assertTrue(events.isEmpty());
    }

    @Test
    void enabledAndEmptyStateFireEventsAndReachTheItemOnCommit() throws IOException {
        ItemModel item = new ItemModel(null, repository(1));
        IconOptionEditor editor = new IconOptionEditor(item, null);
        List<String> events = new ArrayList<>();
        editor.addPropertyChangeListener(e -> events.add(e.getPropertyName() + " " + e.getOldValue() + ">" + e.getNewValue()));

        // The second setEmpty(true) changes nothing, so only one valueUndefined event is fired.
        editor.setEnabled(false);
        editor.setEmpty(true);
        editor.setEmpty(true);
        assertEquals(List.of("enabled true>false", "valueUndefined false>true"), events);
        // An empty editor shows no icon.
        assertNull(((JToggleButton) editor.getComponent()).getIcon());

        // Commit passes both the empty state and the disabled state to the item.
        editor.commit();
        assertTrue(item.isValueUndefined());
        assertFalse(item.isEnabled());
    }
}

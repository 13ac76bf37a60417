/*
 * Told of an icon chosen from a popup, or of a cancel.
 */
package app.dialog;

import javax.swing.JPopupMenu;

interface IconPopupListener {
    void selectFromPopup(JPopupMenu menu, Object value);

    void deselect();
}

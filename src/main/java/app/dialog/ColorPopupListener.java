/*
 * Told of a colour picked from a popup, or of a cancel.
 */
package app.dialog;

import javax.swing.JPopupMenu;

interface ColorPopupListener {
    void onPopupSelected(JPopupMenu menu, Object value);

    void onPopupCancel();
}

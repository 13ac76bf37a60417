/*
 * Drives a ColorGrid popup from the mouse. Moving the pointer sets the hovered item, refreshes the
 * preview, shows the item's text form as a tooltip and repaints. A click selects the item under
 * the pointer in the owner's combo box and closes the popup. Leaving the grid clears the hover and
 * repaints.
 */
package app.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class ChooserMouseHandler extends MouseAdapter implements MouseMotionListener {
    private final ColorGrid owner;

    ChooserMouseHandler(ColorGrid owner) {
        this.owner = owner;
    }

    public void mouseMoved(MouseEvent event) {
        ColorGrid.setHoveredItem(owner, owner.itemAt(event.getX(), event.getY()));
        ColorGrid.getPreview(owner).update(ColorGrid.getHoveredItem(owner));
        // No item under the pointer clears the tooltip; otherwise ColorFormat formats the item
        // with the grid's style and options.
        owner.setToolTipText(ColorGrid.getHoveredItem(owner) == null ? null
            : ColorFormat.toText(ColorGrid.getHoveredItem(owner), ColorGrid.getFormatStyle(owner), ColorGrid.getFormatOptions(owner)));
        owner.repaint();
    }

    public void mouseDragged(MouseEvent event) {
    }

    public void mouseClicked(MouseEvent event) {
        owner.getComboBox().setSelectedItem(owner.itemAt(event.getX(), event.getY()));
        owner.hidePopup();
    }

    public void mouseExited(MouseEvent event) {
        ColorGrid.setHoveredItem(owner, null);
        owner.repaint();
    }
}

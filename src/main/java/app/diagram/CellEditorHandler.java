/*
 * Relays cell editor events to its owner, committing the edit when editing stops and cancelling it
 * when editing is cancelled.
 */
package app.diagram;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

final class CellEditorHandler implements CellEditorListener {
	private final EditorOwner owner;


	CellEditorHandler(final EditorOwner owner) {
		this.owner = owner;
	}

	public void editingStopped(final ChangeEvent e) {
		owner.commitEdit();
	}

	public void editingCanceled(final ChangeEvent e) {
		owner.cancelEdit();
	}
}

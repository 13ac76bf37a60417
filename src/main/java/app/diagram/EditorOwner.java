package app.diagram;

import javax.swing.CellEditor;

/**
 * Edits the text of one label at a time through a cell editor. Stopping the editor writes its
 * value to the label; cancelling leaves the label as it was.
 */
class EditorOwner {
	private final CellEditor editor;
	private LabelStyle label;

	EditorOwner(final CellEditor editor) {
		this.editor = editor;
		editor.addCellEditorListener(new CellEditorHandler(this));
	}

	void startEdit(final LabelStyle label) {
		this.label = label;
	}

	void commitEdit() {
		if (label != null) {
			label.setText(String.valueOf(editor.getCellEditorValue()));
			label = null;
		}
	}

	void cancelEdit() {
		label = null;
	}
}

/*
 * Declares a single operation that takes an AWT component and a Swing dialog to show.
 */
package app.dialog;

import java.awt.Component;

import javax.swing.JDialog;

interface DialogHandler {
	void showDialog(Component component, JDialog dialog);
}

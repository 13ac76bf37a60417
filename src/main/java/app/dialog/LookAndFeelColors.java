package app.dialog;

import javax.swing.UIManager;

/**
 * The editors read look-and-feel colours through this name; UIManager does the work.
 */
class LookAndFeelColors extends UIManager {
}

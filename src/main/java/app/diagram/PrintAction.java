/*
 * Swing action that prints through its PrintOwner. When the owner reports canPrint, the job gets
 * the owner's printable and page format and a PrintWorker runs on a new thread; otherwise the same
 * setup is followed by a print dialog, and on confirmation the job prints on the calling thread,
 * the session is finished and the owner repainted.
 */
package app.diagram;

import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;

import javax.swing.AbstractAction;

final class PrintAction extends AbstractAction {
	private final PrintOwner owner;


	public PrintAction(final PrintOwner owner) {
		super("Print ...");
		this.owner = owner;
	}

	public void actionPerformed(final ActionEvent e) {
		if(owner.canPrint()) {
			doPrint();
		} else {
			printNow();
		}
	}

	/* print on a separate thread */
	private void doPrint() {

		// Configure Printable object
		PrintOwner.getPrinterJob(owner).setPrintable(PrintOwner.getPrintable(owner), PrintOwner.getPageFormat(owner));

		final PrintSession session = PrintOwner.getSession(owner);
		final PrintOwner owner = this.owner;

		final Thread printing = new Thread ( new PrintWorker(this, session, owner) );
		printing.start();
	}

	private void printNow() {

		// Configure Printable object
		PrintOwner.getPrinterJob(owner).setPrintable(PrintOwner.getPrintable(owner), PrintOwner.getPageFormat(owner));

		// show printing dialog
		if (PrintOwner.getPrinterJob(owner).printDialog()) {

			try{
				PrintOwner.getPrinterJob(owner).print();
				PrintOwner.getSession(owner).finish();
				owner.repaint();
			} catch(PrinterException e){
				// A failed print is only reported on the error stream, and the session is then not
				// finished.
				e.printStackTrace();
			}
		}
	}

	static PrintOwner getOwner(final PrintAction action) {
		return action.owner;
	}
}

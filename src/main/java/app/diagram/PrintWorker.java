package app.diagram;

import java.awt.print.PrinterException;

/**
 * Prints the owner's job off the calling thread, then finishes the session and repaints.
 */
final class PrintWorker implements Runnable {
	private final PrintAction action;
	private final PrintSession session;
	private final PrintOwner owner;

	PrintWorker(final PrintAction action, final PrintSession session, final PrintOwner owner) {
		this.action = action;
		this.session = session;
		this.owner = owner;
	}

	public void run() {
		try {
			PrintOwner.getPrinterJob(PrintAction.getOwner(action)).print();
			session.finish();
			owner.repaint();
		} catch(PrinterException e) {
			e.printStackTrace();
		}
	}
}

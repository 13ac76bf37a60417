package app.diagram;

import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A panel with a print button that prints a Printable through its own PrinterJob.
 */
public class PrintOwner extends JPanel {
	private final PrinterJob job;
	private final Printable printable;
	private final PageFormat pageFormat;
	private final PrintSession session;

	public PrintOwner(final Printable printable, final PrintSession session) {
		this.job = PrinterJob.getPrinterJob();
		this.printable = printable;
		this.pageFormat = job.defaultPage();
		this.session = session;
		add(new JButton(new PrintAction(this)));
	}

	/**
	 * A job that already has a print service prints at once; without one the dialog picks it.
	 */
	boolean canPrint() {
		return job.getPrintService() != null;
	}

	static PrinterJob getPrinterJob(final PrintOwner owner) {
		return owner.job;
	}

	static Printable getPrintable(final PrintOwner owner) {
		return owner.printable;
	}

	static PageFormat getPageFormat(final PrintOwner owner) {
		return owner.pageFormat;
	}

	static PrintSession getSession(final PrintOwner owner) {
		return owner.session;
	}
}

/*
 * Checks that clicking the print button of a PrintOwner runs a one-page job against a PostScript
 * stream service and then calls the callback given to the constructor. The latch lets the test
 * wait for that callback, which may run on another thread. The bytes in the stream show that
 * output was written.
 */
package app.diagram;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class PrintActionTest {
    @Test
    void jobWithAPrintServicePrintsInTheBackgroundAndFinishesTheSession() throws Exception {
        CountDownLatch finished = new CountDownLatch(1);
        // Index 0 exists and any later index ends the job, so exactly one page is printed.
        Printable page = (g, format, index) -> index > 0 ? Printable.NO_SUCH_PAGE : Printable.PAGE_EXISTS;
        PrintOwner owner = new PrintOwner(page, finished::countDown);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The service has to be set before the click. It writes PostScript into out instead of to
        // a device, and [0] assumes the platform offers at least one such factory.
        PrintOwner.getPrinterJob(owner).setPrintService(
                PrinterJob.lookupStreamPrintServices("application/postscript")[0].getPrintService(out));

        ((JButton) owner.getComponent(0)).doClick();
        // After 30 seconds await returns false, so the test fails instead of hanging.
        assertTrue(finished.await(30, TimeUnit.SECONDS));
        // ISO-8859-1 maps each byte to one character, so the %!PS header of the PostScript output
        // can be found as text.
        assertTrue(out.toString("ISO-8859-1").contains("%!PS"));
    }
}

/*
 * Tests HtmlLabelRenderer in its default mode and in the mode built with a JEditorPane argument,
 * using one HTML label that holds a link. The sweep helper sends mouse events across the label and
 * records what comes back. The tests compare those records with where the link was painted and
 * with the label's margin.
 */
package app.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import app.geom.Segment2D;

class HtmlLabelRendererTest {
    private final Flags node = new Flags();
    private final StyledLabel label = node.addLabel("<html>go <a href='http://example.com/x'>link</a> end</html>");

    /**
     * Steps x across the label box by 2 pixels at its vertical middle and sends one event of the
     * given id per step. Each reported event is recorded as its type and the x, after checking its
     * label and source.
     */
    private List<String> sweep(HtmlLabelRenderer renderer, int id) {
        Segment2D box = label.getBox();
        JPanel view = new JPanel();
        List<String> events = new ArrayList<>();
        for (int x = (int) box.getX(); x < box.getX() + box.getWidth(); x += 2) {
            int at = x;
            MouseEvent e = new MouseEvent(view, id, 0, 0, 0, 0, 1, false, MouseEvent.BUTTON1);
            renderer.handleHyperlinkEvent(label, new MouseInfo(e, x, box.getY() + box.getHeight() / 2), event -> {
                assertSame(label, ((LinkEvent) event).getLabel());
                assertSame(view, event.getSource());
                events.add(event.getEventType() + " " + at);
            });
        }
        return events;
    }

    @Test
    void labelModePaintsTheLabelAndHitTestsItsLink() {
        HtmlLabelRenderer renderer = new HtmlLabelRenderer();
        BufferedImage image = new BufferedImage(600, 100, BufferedImage.TYPE_INT_ARGB);
        node.setLocation(250, 20);
        node.setSize(300, 60);
        label.margin = new Insets(2, 10, 2, 2);
        renderer.paint(label, image.createGraphics());
        Segment2D box = label.getBox();
        // the centred box is sized from the laid-out HTML, not from its markup
        assertTrue(box.getX() > 250 && box.getX() + box.getWidth() < 550, box.toString());
        Rectangle painted = PaintersTest.paintedArea(image);
        assertTrue(new Rectangle2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight()).contains(painted), painted + " " + box);
        // Bounding box of the pixels equal to that one colour value, taken as where the link text
        // was painted.
        Rectangle link = PaintersTest.paintedArea(image, rgb -> rgb == 0xFF0000FF);

        List<String> hover = sweep(renderer, MouseEvent.MOUSE_MOVED);
        // Moving across the whole label yields exactly one ENTERED and then one EXITED.
        assertEquals(2, hover.size(), hover.toString());
        int enter = Integer.parseInt(hover.get(0).substring("ENTERED ".length()));
        int exit = Integer.parseInt(hover.get(1).substring("EXITED ".length()));
        // the link is hit where it is painted
        assertTrue(Math.abs(enter - link.x) <= 2 && Math.abs(exit - link.x - link.width) <= 3, hover + " " + link);
        List<String> expected = new ArrayList<>();
        // A click activates the link at every step from enter up to, but not including, exit.
        for (int x = enter; x < exit; x += 2)
            expected.add("ACTIVATED " + x);
        assertEquals(expected, sweep(renderer, MouseEvent.MOUSE_CLICKED));
    }

    @Test
    void labelModeFindsALinkOfOneCharacter() {
        label.setText("<html>see <a href='http://example.com/n'>1</a> below</html>");
        List<String> clicks = sweep(new HtmlLabelRenderer(), MouseEvent.MOUSE_CLICKED);
        // A link one character wide is still hit at least once, yet by fewer than five 2-pixel
        // steps.
        assertTrue(!clicks.isEmpty() && clicks.size() < 5, clicks.toString());
    }

    @Test
    void paneModeActivatesTheClickedLinkOnly() {
        // The renderer is built with a null pane; the first click must land past the box's first
        // 10 pixels, and fewer than 20 steps may hit.
        List<String> clicks = sweep(new HtmlLabelRenderer((JEditorPane) null), MouseEvent.MOUSE_CLICKED);
        int first = Integer.parseInt(clicks.get(0).substring("ACTIVATED ".length()));
        assertTrue(first > label.getBox().getX() + 10 && clicks.size() < 20, clicks.toString());
        // A wider left margin moves the pane, and so the link, to the right in its box by as much.
        int left = (int) label.getBox().getX();
        label.margin = new Insets(2, 42, 2, 2);
        clicks = sweep(new HtmlLabelRenderer((JEditorPane) null), MouseEvent.MOUSE_CLICKED);
        assertEquals("ACTIVATED " + (first - left + 40 + (int) label.getBox().getX()), clicks.get(0));
    }
}

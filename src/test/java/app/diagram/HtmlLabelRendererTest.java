package app.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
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

    HtmlLabelRendererTest() {
        node.setLocation(100, 50);
        node.setSize(300, 40);
    }

    /** Sends one event every 2 pixels across the label and returns each hyperlink event as "TYPE x". */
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
                assertEquals("http://example.com/x", event.getURL().toString());
                events.add(event.getEventType() + " " + at);
            });
        }
        return events;
    }

    @Test
    void labelModeSizesAndPaintsTheLabelAndHitTestsItsLink() {
        HtmlLabelRenderer renderer = new HtmlLabelRenderer();
        label.textPlacement = 1;
        assertEquals(300 - 4, renderer.createComponent(label).getWidth());
        label.textPlacement = 0;

        BufferedImage image = new BufferedImage(500, 200, BufferedImage.TYPE_INT_ARGB);
        renderer.paint(label, image.createGraphics());
        Segment2D box = label.getBox();
        assertTrue(image.getRGB((int) box.getX() + 2, (int) box.getY() - 1) == 0);
        assertTrue(PaintersTest.paintedArea(image).intersects(box.getX(), box.getY(), box.getWidth(), box.getHeight()));

        List<String> hover = sweep(renderer, MouseEvent.MOUSE_MOVED);
        assertEquals(2, hover.size(), hover.toString());
        int enter = Integer.parseInt(hover.get(0).substring("ENTERED ".length()));
        int exit = Integer.parseInt(hover.get(1).substring("EXITED ".length()));
        assertTrue(enter > box.getX() + 10 && exit > enter, hover.toString());
        List<String> expected = new ArrayList<>();
        for (int x = enter; x < exit; x += 2)
            expected.add("ACTIVATED " + x);
        assertEquals(expected, sweep(renderer, MouseEvent.MOUSE_CLICKED));
    }

    @Test
    void paneModeActivatesTheClickedLinkOnly() {
        List<String> clicks = sweep(new HtmlLabelRenderer((JEditorPane) null), MouseEvent.MOUSE_CLICKED);
        assertFalse(clicks.isEmpty());
        int first = Integer.parseInt(clicks.get(0).substring("ACTIVATED ".length()));
        assertTrue(first > label.getBox().getX() + 10 && clicks.size() < 20, clicks.toString());
    }
}

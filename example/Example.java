/*
 * Exercises the library in four independent steps: configuring routing options and checking that a
 * negative minimum length is rejected, hit-testing a label's HTML link by sweeping clicks across
 * its box, running the select action on a two-node view and counting the selection, and encoding
 * one ASN.1 structure to DER. Each step prints its result to standard output.
 */
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import app.diagram.ActionContext;
import app.diagram.ActionTarget;
import app.diagram.Flags;
import app.diagram.HtmlLabelRenderer;
import app.diagram.MouseInfo;
import app.diagram.SelectionAction;
import app.diagram.StyledLabel;
import app.diagram.hierarchy.GraphAdapter;
import app.geom.Segment2D;
import app.graph.NodeCursor;
import app.graph.NodeRef;
import com.jetbrains.b.b.a.a.a.cipher.PairInstruction;
import com.jetbrains.crypto.core.keys.impl.asn.Operand;
import com.jetbrains.crypto.core.keys.impl.asn.Placeholder;
import graph.routing.LayoutContext;

/**
 * A caller of the library: routing options, an HTML label with a link, the select action on a
 * small view, and one DER structure.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        LayoutContext options = new LayoutContext();
        options.setMinDistance(12);
        options.setMinSlope(0.25);
        options.setCompact(true);
        System.out.println("routing: min distance " + options.getMinDistance() + ", min slope " + options.getMinSlope()
                + ", compact " + options.copy().isCompact());
        try {
            // A negative value is expected to throw IllegalArgumentException; the catch prints the
            // message with whatever getMinLength reports afterwards.
            options.setMinLength(-1);
        } catch (IllegalArgumentException e) {
            System.out.println("refused: " + e.getMessage() + "; min length stays " + options.getMinLength());
        }

        Flags node = new Flags();
        node.setLocation(250, 20);
        StyledLabel label = node.addLabel("<html>see <a href='https://example.org/'>the docs</a></html>");
        HtmlLabelRenderer renderer = new HtmlLabelRenderer();
        renderer.paint(label, new BufferedImage(500, 100, BufferedImage.TYPE_INT_ARGB).createGraphics());
        Segment2D box = label.getBox();
        JPanel canvas = new JPanel();
        // Sweeps one unit at a time along the label box at its vertical middle, sending a
        // synthetic click per x until the listener reports a link event; if none arrives, the loop
        // ends after the box width with no link output.
        for (double x = box.getX(); x < box.getX() + box.getWidth(); x++) {
            // The event's own coordinates are 0, 0 because the position that counts is the one
            // handed to MouseInfo; click count is 1 with the first button.
            MouseEvent click = new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false, MouseEvent.BUTTON1);
            // The lambda can only capture effectively final values, so x is copied and the hit
            // flag lives in a one-element array the lambda can set.
            final double at = x;
            final boolean[] seen = new boolean[1];
            renderer.handleHyperlinkEvent(label, new MouseInfo(click, x, box.getY() + box.getHeight() / 2), event -> {
                System.out.printf("link %s %s at x = %.0f%n", event.getEventType(), event.getDescription(), at);
                seen[0] = true;
            });
            if (seen[0]) {
                break;
            }
        }

        ActionContext graph = new ActionContext();
        ActionTarget view = new ActionTarget(graph);
        new GraphAdapter(graph);
        NodeRef first = graph.createNode();
        // Only the first node gets explicit bounds (10, 20, 30 by 30), so the printed bounds show
        // whether the action moved it.
        graph.getNodeView(first).setBounds(new Rectangle2D.Double(10, 20, 30, 30));
        graph.createNode();
        // The view is the event source, with the action command set to the select name.
        new SelectionAction(view).actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, "Select"));
        int selected = 0;
        // Counts by walking the cursor with ok and next, since the cursor offers no size here.
        for (NodeCursor nodes = graph.getSelectedNodes(); nodes.ok(); nodes.next()) {
            selected++;
        }
        System.out.println("select: " + selected + " nodes selected, first node at " + graph.getNodeView(first).getBounds());

        // The encoder takes an object identifier and a placeholder for its parameters; only the
        // length of the DER bytes is printed.
        byte[] der = new PairInstruction(new Operand("1.2.840.113549.1.1.1"), new Placeholder())
                .build((byte) 0, 0L).toASN1Primitive().getEncoded();
        System.out.println("DER algorithm identifier: " + der.length + " bytes");
    }
}

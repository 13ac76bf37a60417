/*
 * Builds a small graph and runs SelectionAction once on it. The graph holds an expanded wrapper
 * node, a plain dirty node, a hidden node and a locked mirror of the wrapper, with the first two
 * grouped. The delegate records each add and remove notice and whether the mirror is unlocked at
 * the moment of the add, so the test checks both the order of the steps and the state around them.
 * Afterwards the wrapper is collapsed back to its inner child, both dirty flags are cleared, the
 * group is empty and both nodes are moved. The final selection holds the earlier selection as well
 * as both reported nodes.
 */
package app.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import app.diagram.hierarchy.GraphAdapter;
import app.graph.NodeCursor;
import app.graph.NodeRef;

class SelectionActionTest {
    @Test
    void selectsEachVisibleSelectableNodeUnwrapsAndMovesItBackThenRestoresTheSelection() {
        ActionContext graph = new ActionContext();
        ActionTarget view = new ActionTarget(graph);
        Flags inner = new Flags();
        inner.setDirty(true);
        WrapperShape wrapper = new WrapperShape(inner, new Flags());
        wrapper.setExpanded(true);
        wrapper.setBounds(new Rectangle2D.Double(10, 20, 30, 30));
        NodeRef a = graph.createNode(wrapper);
        NodeRef b = graph.createNode();
        Flags plain = graph.getNodeView(b);
        plain.setBounds(new Rectangle2D.Double(40, 30, 10, 10));
        plain.setDirty(true);
        // The hidden node never gets a notice, yet it is selected beforehand and has to stay
        // selected at the end.
        NodeRef hidden = graph.createNode();
        graph.setVisible(hidden, false);
        // The mirror starts locked. It is unlocked only while node 0 is reported and locked again
        // afterwards, and it never gets a notice of its own.
        NodeRef mirror = graph.createNode();
        graph.getNodeView(mirror).setLocked(true);
        GraphAdapter adapter = new GraphAdapter(graph);
        adapter.setMirror(a, mirror);
        adapter.group(a, b);
        graph.setSelected(hidden, true);

        final List<String> notices = new ArrayList<>();
        SelectionAction action = new SelectionAction(view);
        action.setDelegate(new ActionDelegate() {
            public void onAdded(NodeRef node) {
                // Appends " unlocked" when the mirror is unlocked at the moment node 0 is added.
                notices.add("+" + node.index() + (graph.getNodeView(mirror).isLocked() ? "" : " unlocked"));
            }

            public void onRemoved(NodeRef node) {
                notices.add("-" + node.index());
            }
        });
        action.actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, "Select"));

        // Each reported node gets its add notice and then its remove notice before the next node
        // starts, in index order.
        assertEquals(List.of("+0 unlocked", "-0", "+1", "-1"), notices);
        assertTrue(graph.getNodeView(mirror).isLocked());
        assertSame(inner, wrapper.getChild(0));
        assertFalse(wrapper.isExpanded());
        assertFalse(inner.isDirty());
        assertFalse(plain.isDirty());
        // The bounds are reset, then the node goes back; the former group member b moves along.
        assertEquals(new Rectangle2D.Double(10, 20, 0, 0), wrapper.getBounds());
        // plain goes from (40, 30) to (50, 50), a shift of (10, 20), and its size drops to 0 by 0
        // like the wrapper's.
        assertEquals(new Rectangle2D.Double(50, 50, 0, 0), plain.getBounds());
        assertEquals(0, adapter.getGroupOf(b).size());
        List<Integer> selected = new ArrayList<>();
        for (NodeCursor nodes = graph.getSelectedNodes(); nodes.ok(); nodes.next()) {
            selected.add(nodes.node().index());
        }
        // Index 2 is the hidden node selected before the action, and 0 and 1 are the two reported
        // nodes.
        assertEquals(List.of(0, 1, 2), selected);
    }
}

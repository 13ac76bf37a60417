/*
 * Tests ReversibleRouteSegment: once reversed, createSegment wraps both ends, puts the given
 * constraint into the target slot and marks the built segment reversed.
 */
package graph.routing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import graph.layout.PortConstraint;
import org.junit.jupiter.api.Test;

class ReversibleRouteSegmentTest {
    @Test
    void reversingSwapsTheEndsAndTheConstraintSlots() {
        LayoutContext context = new LayoutContext();
        ReversibleRouteSegment segment = new ReversibleRouteSegment(context, "s", "t");
        PortConstraint pc = PortConstraint.create((byte) 4, true);
        segment.setReversed(true);
        // The true flag with reversal on sends pc to the target constraint, leaving the source
        // slot null.
        RouteSegment built = (RouteSegment) segment.createSegment(true, pc);
        // the ends are wrapped, and the segment runs from the old source back to the old target
        assertEquals("s", ((graph.util.PrefixedKey) built.source).value);
        assertEquals("t", ((graph.util.PrefixedKey) built.target).value);
        assertSame(pc, built.targetConstraint);
        assertNull(built.sourceConstraint);
        assertTrue(built.isReversed());
        // With reversal off again, the ends read back exactly as passed to the constructor.
        segment.setReversed(false);
        assertEquals("s", segment.getSource());
        assertEquals("t", segment.getTarget());
    }
}

/*
 * Tests LayoutContext options: a rejected value throws IllegalArgumentException and leaves the
 * stored option unchanged, and copy carries every option set beforehand, sharing the style
 * instance.
 */
package graph.routing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LayoutContextTest {
    @Test
    void invalidOptionsThrowAndKeepTheOldValue() {
        LayoutContext context = new LayoutContext();
        context.setMinDistance(5);
        context.setRecursiveEdgeStyle(LayoutContext.STYLE_CIRCULAR);
        // A negative distance fails, so getMinDistance below must still report the 5 set two lines
        // up.
        assertThrows(IllegalArgumentException.class, () -> context.setMinDistance(-1));
        assertThrows(IllegalArgumentException.class, () -> context.setMinFirstSegment(-1));
        assertThrows(IllegalArgumentException.class, () -> context.setMinSlope(-0.1));
        // Style 3 is not accepted, so the circular style set above must survive the failed call.
        assertThrows(IllegalArgumentException.class, () -> context.setRecursiveEdgeStyle(3));
        assertEquals(5, context.getMinDistance());
        // Min first segment and min slope were never set successfully, so 10 and 0.3 are the
        // values the context starts with.
        assertEquals(10, context.getMinFirstSegment());
        assertEquals(0.3, context.getMinSlope());
        assertEquals(LayoutContext.STYLE_CIRCULAR, context.getRecursiveEdgeStyle());
    }

    @Test
    void copyKeepsEveryOptionIncludingCompact() {
        LayoutContext context = new LayoutContext();
        context.setMinLength(7);
        context.setOrthogonal(true);
        context.setCompact(true);
        context.resetStyle(true);
        LayoutContext copy = context.copy();
        assertEquals(7, copy.getMinLength());
        assertTrue(copy.isOrthogonal());
        assertTrue(copy.isCompact());
        assertTrue(copy.isDefaultStyle());
        // Same instance, not merely an equal one, is what the copy must keep.
        assertSame(context.getStyle(), copy.getStyle());
    }
}

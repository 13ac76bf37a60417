/*
 * Checks that FilterRule.and gives a filter that matches only when both rules match, asks the
 * second rule only when the first one matched, and collects the two original rules in order.
 */
package app.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class IntersectionFilterTest {
    @Test
    void matchesOnlyWhenBothRulesMatchAndCollectsBoth() {
        List<Object> asked = new ArrayList<>();
        FilterRule notNull = new FilterRule(value -> value != null);
        // Records every value it is asked about. Because add returns true here, recording does not
        // change the result.
        FilterRule text = new FilterRule(value -> asked.add(value) && value instanceof String);
        FilterRule both = notNull.and(text);

        assertTrue(both.filter.matches(new EditorContext("a")));
        assertFalse(both.filter.matches(new EditorContext(1)));
        assertFalse(both.filter.matches(new EditorContext(null)));
        // The null context was rejected by notNull and never reached text.
        assertEquals(List.of("a", 1), asked);

        List<Object> rules = new ArrayList<>();
        both.filter.collect(rules);
        assertEquals(List.of(notNull, text), rules);
    }
}

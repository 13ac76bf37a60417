package app.dialog;

import java.util.Collection;
import java.util.function.Predicate;

/**
 * A rule on the value of a candidate. Rules combine with and(); collect gathers the plain rules.
 */
class FilterRule {
    final ItemFilter filter;

    FilterRule(Predicate<Object> test) {
        this.filter = new ItemFilter() {
            public boolean matches(FilterCandidate candidate) {
                return test.test(candidate.getValue());
            }

            public void collect(Collection collection) {
                collection.add(FilterRule.this);
            }
        };
    }

    private FilterRule(ItemFilter filter) {
        this.filter = filter;
    }

    FilterRule and(FilterRule other) {
        return new FilterRule(new IntersectionFilter(this, other));
    }
}

/*
 * Combines the filters of two rules with logical AND. A candidate matches only if both filters
 * match, and the second filter is skipped when the first fails. collect lets both filters add to
 * one collection, first then second.
 */
package app.dialog;

import java.util.Collection;

class IntersectionFilter implements ItemFilter {
    private final FilterRule first;
    private final FilterRule second;

    IntersectionFilter(FilterRule first, FilterRule second) {
        this.first = first;
        this.second = second;
    }

    public boolean matches(FilterCandidate candidate) {
        return this.first.filter.matches(candidate) && this.second.filter.matches(candidate);
    }

    public void collect(Collection collection) {
        this.first.filter.collect(collection);
        this.second.filter.collect(collection);
    }
}

package app.dialog;

import java.util.Collection;

interface ItemFilter {
    boolean matches(FilterCandidate candidate);

    /**
     * Adds the rules this filter is made of to the collection.
     */
    void collect(Collection collection);
}

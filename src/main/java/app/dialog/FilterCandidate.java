package app.dialog;

/**
 * What a filter is asked about: a value.
 */
interface FilterCandidate {
    Object getValue();
}

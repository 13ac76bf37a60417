package app.diagram;

/**
 * Feeds work to a traversal's queue. hasNext puts work into the queue while there is some, and
 * answers true once this source is done.
 */
interface WorkSource {
    boolean hasNext();
}

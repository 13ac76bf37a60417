package app.diagram;

/**
 * Feeds work to a traversal's queue. hasNext puts work into the queue while there is some, and
 * answers whether the queue holds work.
 */
interface WorkSource {
    boolean hasNext();
}

/*
 * Single-method callback interface; implementers receive a Flags value through complete.
 */
package app.diagram;

public interface CompletionListener {
    void complete(Flags flags);
}

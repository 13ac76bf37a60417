package app.diagram;

/**
 * Told when a layout setting is applied to an element, before the element updates.
 */
public interface kb {
    void onApply(Element2 element);
}

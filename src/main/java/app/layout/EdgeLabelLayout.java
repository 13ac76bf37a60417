/*
 * A label's placement on an edge: its label model and the parameter that model reads.
 */
package app.layout;

public interface EdgeLabelLayout {
    Object getModelParameter();

    EdgeLabelModel getLabelModel();
}

/*
 * A label's placement at a node: its label model and the parameter that model reads.
 */
package app.layout;

public interface NodeLabelLayout {
    Object getModelParameter();

    NodeLabelModel getLabelModel();
}

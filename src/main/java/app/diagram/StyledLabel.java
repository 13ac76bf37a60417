package app.diagram;

import java.awt.Insets;

import javax.swing.Icon;

import app.geom.Segment2D;
import app.graph.NodeRef;
import app.layout.NodeLabelModel;
import app.layout.OffsetLabelModel;
import app.layout.SimpleNodeLayout;

/**
 * The label of a node.
 */
public class StyledLabel extends LabelStyle {
    /**
     * 1 fills the shape's width, 2 its height, 3 both, other values neither.
     */
    public byte textPlacement;
    /**
     * Null means DEFAULT_INSETS.
     */
    public Insets margin;
    public Icon icon;
    public byte iconGap;
    /**
     * 2 puts the icon on top, 8 and 16 at the sides.
     */
    public byte iconAlignment;
    private NodeLabelModel labelModel = OffsetLabelModel.INSTANCE;
    Flags shape;

    public StyledLabel(String text) {
        super(text);
    }

    public Flags getShape() {
        return shape;
    }

    public Insets getMargin() {
        return margin;
    }

    public Icon getIcon() {
        return icon;
    }

    public byte getIconGap() {
        return iconGap;
    }

    public byte getIconAlignment() {
        return iconAlignment;
    }

    public NodeLabelModel getLabelModel() {
        return labelModel;
    }

    public void setLabelModel(NodeLabelModel model, Object parameter) {
        labelModel = model;
        setModelParameter(parameter);
    }

    public NodeRef getNode() {
        return shape == null ? null : shape.node;
    }

    /**
     * A label without a shape is placed as on an empty node at the origin.
     */
    public Segment2D getBox() {
        return labelModel.getPlacement(getSize(), shape != null ? shape : new SimpleNodeLayout(), modelParameter);
    }

    ActionContext getContext() {
        return shape == null ? null : shape.context;
    }
}

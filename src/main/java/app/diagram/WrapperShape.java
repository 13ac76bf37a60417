package app.diagram;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A node shape that wraps child shapes, shown expanded or collapsed.
 */
public class WrapperShape extends Flags {
    private final List children = new ArrayList();
    private boolean expanded;

    public WrapperShape(Flags... children) {
        this.children.addAll(Arrays.asList(children));
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public Flags getChild(int index) {
        return (Flags) children.get(index);
    }

    /**
     * Keeps only the given child, collapsed.
     */
    public void setChild(Flags child) {
        children.clear();
        children.add(child);
        expanded = false;
    }
}

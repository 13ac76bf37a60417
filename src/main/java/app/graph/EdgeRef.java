package app.graph;

/**
 * A directed edge of a Graph. An ignored edge is skipped by traversals.
 */
public class EdgeRef {
    private final NodeRef source;
    private final NodeRef target;
    private boolean ignored;

    EdgeRef(NodeRef source, NodeRef target) {
        this.source = source;
        this.target = target;
    }

    public NodeRef source() {
        return source;
    }

    public NodeRef target() {
        return target;
    }

    public boolean isIgnored() {
        return ignored;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    public String toString() {
        return "edge " + source.index() + "->" + target.index();
    }
}

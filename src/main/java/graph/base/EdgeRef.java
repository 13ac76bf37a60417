package graph.base;

/**
 * A directed edge. Its index is dense over the edges of its graph. The edge sits in the out-edge
 * chain of its source and the in-edge chain of its target until it is unlinked.
 */
public class EdgeRef
{
    private final int index;
    private final NodeRef source;
    private final NodeRef target;
    private boolean linked;
    private boolean fixed;

    EdgeRef nextOut;
    EdgeRef prevOut;
    EdgeRef nextIn;
    EdgeRef prevIn;

    /**
     * Creates the edge and appends it to the out-edges of source and the in-edges of target.
     */
    public EdgeRef(int index, NodeRef source, NodeRef target)
    {
        this.index = index;
        this.source = source;
        this.target = target;
        source.linkOut(this);
        target.linkIn(this);
        linked = true;
    }

    public int index()
    {
        return index;
    }

    public NodeRef source()
    {
        return source;
    }

    public NodeRef target()
    {
        return target;
    }

    public EdgeRef nextOutEdge()
    {
        return nextOut;
    }

    public EdgeRef prevOutEdge()
    {
        return prevOut;
    }

    public EdgeRef nextIn()
    {
        return nextIn;
    }

    /**
     * A fixed edge keeps its path; routing passes leave it alone.
     */
    public boolean isFixed()
    {
        return fixed;
    }

    public void setFixed(boolean fixed)
    {
        this.fixed = fixed;
    }

    /**
     * Takes the edge out of the edge chains of its nodes. The edge keeps its index and its ends.
     */
    public void unlink()
    {
        if (linked) {
            source.unlinkOut(this);
            target.unlinkIn(this);
            linked = false;
        }
    }
}

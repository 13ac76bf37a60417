package graph.base;

/**
 * A node with its chains of out-edges and in-edges, each in creation order. Its index is dense over
 * the nodes of its graph.
 */
public class NodeRef
{
    private final int index;
    private EdgeRef firstOut;
    private EdgeRef lastOut;
    private EdgeRef firstIn;
    private EdgeRef lastIn;

    public NodeRef(int index)
    {
        this.index = index;
    }

    public int index()
    {
        return index;
    }

    public EdgeRef firstOutEdge()
    {
        return firstOut;
    }

    public EdgeRef firstIn()
    {
        return firstIn;
    }

    /**
     * Returns the first in-edge, or the first out-edge when the node has no in-edge.
     */
    public EdgeRef firstEdge()
    {
        return firstIn != null ? firstIn : firstOut;
    }

    /**
     * Returns an edge joining this node and other in either direction, an out-edge first, or null.
     */
    public EdgeRef edgeTo(NodeRef other)
    {
        for (EdgeRef e = firstOut; e != null; e = e.nextOut) {
            if (e.target() == other) {
                return e;
            }
        }
        for (EdgeRef e = firstIn; e != null; e = e.nextIn) {
            if (e.source() == other) {
                return e;
            }
        }
        return null;
    }

    public EdgeRef edgeBetween(NodeRef other)
    {
        return edgeTo(other);
    }

    void linkOut(EdgeRef e)
    {
        e.prevOut = lastOut;
        if (lastOut == null) {
            firstOut = e;
        } else {
            lastOut.nextOut = e;
        }
        lastOut = e;
    }

    void linkIn(EdgeRef e)
    {
        e.prevIn = lastIn;
        if (lastIn == null) {
            firstIn = e;
        } else {
            lastIn.nextIn = e;
        }
        lastIn = e;
    }

    void unlinkOut(EdgeRef e)
    {
        if (e.prevOut == null) {
            firstOut = e.nextOut;
        } else {
            e.prevOut.nextOut = e.nextOut;
        }
        if (e.nextOut == null) {
            lastOut = e.prevOut;
        } else {
            e.nextOut.prevOut = e.prevOut;
        }
        e.prevOut = e.nextOut = null;
    }

    void unlinkIn(EdgeRef e)
    {
        if (e.prevIn == null) {
            firstIn = e.nextIn;
        } else {
            e.prevIn.nextIn = e.nextIn;
        }
        if (e.nextIn == null) {
            lastIn = e.prevIn;
        } else {
            e.nextIn.prevIn = e.prevIn;
        }
        e.prevIn = e.nextIn = null;
    }
}

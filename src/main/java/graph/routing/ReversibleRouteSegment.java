package graph.routing;

/**
 * A route segment that stores its source and target keys and can be reversed.
 */
class ReversibleRouteSegment extends RouteBase
{

    Object source;

    Object target;

    /**
     * Creates a new ReversibleRouteSegment object.
     */
    ReversibleRouteSegment(LayoutContext context, Object source, Object target)
    {
        super(context);
        this.source = source;
        this.target = target;
    }

    public Object getSource()
    {
        return source;
    }

    public Object getTarget()
    {
        return target;
    }

    public void setSource(Object src)
    {
        this.source = src;
    }

    public void setTarget(Object tgt)
    {
        this.target = tgt;
    }

    /**
     * Reversing swaps the ends and wraps each non-null end in a PrefixedKey; undoing swaps them
     * back and unwraps them. While reversed, non-null ends must be PrefixedKey, including ends set
     * through setSource or setTarget, or the cast fails. Setting the current state changes no
     * ends.
     */
    public void setReversed(boolean reversed)
    {
        if (this.reversed != reversed) {
        	Object src;
            if (this.reversed) {
                // currently reversed => swap the ends back and remove the prefixes
            	Object oldSource = this.source;
                this.source = this.target != null ? ((graph.util.PrefixedKey) this.target).value : null;
                this.target = oldSource != null ? ((graph.util.PrefixedKey) oldSource).value : null;
                if (RouterFlags.abort) {
                    src = this.source;
                    this.source = this.target != null ? graph.util.PrefixedKey.of("HierarchicLayouter.REVERSED_EDGE_GROUP_PREFIX", this.target) : null;
                    this.target = src != null ? graph.util.PrefixedKey.of("HierarchicLayouter.REVERSED_EDGE_GROUP_PREFIX", src) : null;
                }
            } else {
                // swap the ends and mark them with the prefix
            	src = this.source;
                this.source = this.target != null ? graph.util.PrefixedKey.of("HierarchicLayouter.REVERSED_EDGE_GROUP_PREFIX", this.target) : null;
                this.target = src != null ? graph.util.PrefixedKey.of("HierarchicLayouter.REVERSED_EDGE_GROUP_PREFIX", src) : null;
            }
        }
        super.setReversed(reversed);
    }

    /**
     * Creates the segment, with the constraint at the source end if atSource is set, else at the target end.
     */
    public RouteResult createSegment(boolean atSource, graph.layout.PortConstraint constraint)
    {
		RouteSegment segment;
        // A reversed segment is built from target to source. The constraint slots swap with the
        // ends, so atSource still refers to getSource().
        if (isReversed()) {
            segment = new RouteSegment(getContext(), getEdge(),
                                                getTarget(), getSource(),
                                                atSource ? null : constraint, getWeight(),
                                                atSource ? constraint : null, getData());
            segment.markReversed(true);
            if (!RouterFlags.abort) {
                 return segment;
            }
        }
        segment = new RouteSegment(getContext(), getEdge(),
                                            getSource(), getTarget(),
                                            atSource ? constraint : null, getWeight(),
                                            atSource ? null : constraint, getData());
        return segment;
    }
}

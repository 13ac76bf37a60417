package graph.routing;

import graph.base.EdgeCursor;
import graph.base.EdgeRef;
import graph.base.ListCursor;
import graph.base.MarkerMap;
import graph.base.NodeDataMap;
import graph.base.NodeRef;
import graph.base.SegmentList;
import graph.geom.Point;
import graph.layout.Direction;
import graph.layout.Marker;
import graph.layout.PathBuilder;
import graph.layout.RouteOption;
import graph.layout.RoutingGraph;
import graph.util.EdgeMarkers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Routes edges between consecutive layout lines through inserted group nodes,
 * bundling edges that share a group key, and rebuilds the resulting edge paths.
 */
class EdgeRouter
{
    /**
     * Tolerance for near-vertical and near-horizontal tests: a step counts when the smaller offset
     * is below 0.001 of the larger.
     */
    private static final double EFF = 0.001;
    /**
     * The edge weight is divided by this before it goes to the spacing function in routeEdge.
     */
    private static final double SQRT_2 = Math.sqrt( 2.0 );

    /**
     * Groups created by routeEdges, in creation order; emitSegments walks them and unpins their
     * nodes.
     */
    private SegmentList forwardNodes;
    private SegmentList backwardNodes;
    /**
     * Keys are the inserted group nodes, not edges; the hop walkers use them to map a node back to
     * its group.
     */
    private Map forwardByEdge;
    private Map backwardByEdge;
    /**
     * Stops are assigned to group nodes only while this is set and the graph settings are enabled.
     */
    private StopIndex scale;

    public EdgeRouter()
    {
    }

    StopIndex getScale()
    {
        return this.scale;
    }

    void setScale( StopIndex scale )
    {
        this.scale = scale;
    }

    /**
     * True only when a marks map is given and every edge in the group carries a mark of level 1;
     * an empty group gives true. In that case each hop created for the group gets the default
     * mark.
     */
    private static boolean allSingleSource( EdgeGroup group, EdgeMarks marker )
    {
        boolean abort = RouterFlags.abort;
        if( marker == null ) return false;
        EdgeCursor it = group.edges.edgeCursor();
        while( it.hasMore() )
        {
            EdgeMark em = (EdgeMark) marker.get( it.current() );
            if( em == null || em.level() != 1 ) return false;
            it.advance();
            if( abort ) break;
        }
        return true;
    }

    public void routeEdges( RoutingGraph g,
                            RouteLayout la,
                            LayoutMap coor,
                            GraphBuilder wr,
                            MarkerMap mm,
                            EdgeMarkers erm,
                            EdgeMarks em )
    {
        boolean abort = RouterFlags.abort;
        NodeDataMap dc = g.getData( RouterFlags.NODE_DATA );
        GraphSettings gs = dc != null ? (GraphSettings) dc.get( g ) : null;
        // When this is 0, all stop collection and stop assignment below is skipped.
        int useVp = ( gs != null && gs.isEnabled() && this.scale != null ) ? 1 : 0;
        BranchInfo bi = BranchInfo.of( g );
        boolean branchMode = bi != null && bi.isBranching();
        g.getData( RouteOption.SEGMENTS );
        // These maps and lists replace any left from an earlier run, so the walkers only see
        // groups from this run.
        this.forwardByEdge = new HashMap();
        this.backwardByEdge = new HashMap();
        ArrayList outEdgeList = new ArrayList( 255 );
        Set allOutEdges = new HashSet();
        this.forwardNodes = new SegmentList();
        this.backwardNodes = new SegmentList();
        // Forward key to the most recent forward group that still has pending edges; an entry is
        // removed once its pending list empties.
        Map openGroups = new HashMap();
        // Backward key to the most recent backward group, so groups with the same key chain across
        // line pairs.
        Map backwardChains = new HashMap();
        // Per line pair: key to group. snGroups keeps the same groups in creation order.
        Map toGrp = new HashMap();
        ArrayList snGroups = new ArrayList( 255 );
        List tmpSt = new ArrayList();
        List mla = new ArrayList();
        List restMarkers = new ArrayList();
        int li = 0;

        lineLoop:
        while( true )
        {
            int lhs = li;
            // The line count is read again on every pass, so created lines are included.
            // Processing stops once li reaches the last line.
            int rhs = la.lineCount() - 1;
            ArrayList clearList;
            compareLoop:
            while( true )
            {
                lineBody:
                {
                    if( lhs < rhs )
                    {
                        // Both lines are fetched before any line is created, so t2 stays the
                        // original lower line even after new lines push it down.
                        RouteLine t1 = la.getLine( li );
                        RouteLine t2 = la.getLine( li + 1 );
                        toGrp.clear();
                        clearList = snGroups;
                        if( !abort )
                        {
                            clearList.clear();
                            ListCursor it1 = t1.getNodes().firstCell();
                            nodeLoop:
                            while( true )
                            {
                                EdgeRef firstEdge = null;
                                int step;
                                if( it1 != null )
                                {
                                    firstEdge = ( (NodeRef) it1.getValue() ).firstOutEdge();
                                    if( !abort ) step = 0;
                                    else step = 2;
                                }
                                else step = 1;
                                stateLoop:
                                while( true )
                                {
                                    RouteLine newLine = null;
                                    int grpIdx = 0;
                                    int phase;
                                    switch( step )
                                    {
                                        case 0:
                                        {
                                            // group the out-edges of the upper line by their forward key
                                            EdgeRef ref1 = firstEdge;
                                            while( ref1 != null )
                                            {
                                                // Only edges whose source level exceeds the upper
                                                // line's rank are grouped. Edges the branch info
                                                // excludes, and edges without a forward key, get no
                                                // group.
                                                lhs = coor.getNodeLayout( ref1.source() ).level();
                                                rhs = t1.rank();
                                                if( abort ) continue compareLoop;
                                                if( lhs > rhs && ( !branchMode || !bi.excludes( ref1 ) ) )
                                                {
                                                    Object ngk = coor.getEdgeInfo( ref1 ).forwardKey();
                                                    if( ngk != null )
                                                    {
                                                        EdgeGroup ng = (EdgeGroup) toGrp.get( ngk );
                                                        if( ng == null )
                                                        {
                                                            ng = new EdgeGroup( ngk );
                                                            toGrp.put( ngk, ng );
                                                            snGroups.add( ng );
                                                        }
                                                        ng.edges.add( ref1 );
                                                    }
                                                }
                                                ref1 = ref1.nextOutEdge();
                                                if( abort ) break;
                                            }
                                            it1 = it1.next();
                                            if( abort )
                                            {
                                                step = 1;
                                                continue;
                                            }
                                            continue nodeLoop;
                                        }
                                        case 1:
                                            // A line is created only when at least one forward
                                            // group exists. li is raised once per created line and
                                            // once more after both phases, so a pair can advance
                                            // li by up to three.
                                            if( toGrp.size() > 0 )
                                            {
                                                li++;
                                                newLine = la.lineFor( (byte) 2, li );
                                                // Groups are handled from the last created to the
                                                // first.
                                                grpIdx = snGroups.size() - 1;
                                                phase = 0;
                                                break;
                                            }
                                            phase = 1;
                                            break;
                                        default:
                                            if( !abort )
                                            {
                                                // group the in-edges of the lower line by their backward key
                                                EdgeRef ref1 = firstEdge;
                                                while( ref1 != null )
                                                {
                                                    // On the lower line, only in-edges whose target
                                                    // level is below that line's rank are grouped, keyed
                                                    // by backward key.
                                                    lhs = coor.getNodeLayout( ref1.target() ).level();
                                                    rhs = t2.rank();
                                                    if( abort ) continue compareLoop;
                                                    if( lhs < rhs && ( !branchMode || !bi.excludes( ref1 ) ) )
                                                    {
                                                        Object ngk = coor.getEdgeInfo( ref1 ).backwardKey();
                                                        if( ngk != null )
                                                        {
                                                            EdgeGroup ng = (EdgeGroup) toGrp.get( ngk );
                                                            if( ng == null )
                                                            {
                                                                ng = new EdgeGroup( ngk );
                                                                toGrp.put( ngk, ng );
                                                                snGroups.add( ng );
                                                            }
                                                            ng.edges.add( ref1 );
                                                        }
                                                    }
                                                    ref1 = ref1.nextIn();
                                                    if( abort ) break;
                                                }
                                                it1 = it1.next();
                                                if( abort )
                                                {
                                                    phase = 3;
                                                    break;
                                                }
                                                phase = 2;
                                                break;
                                            }
                                            step = 0;
                                            continue;
                                    }
                                    phaseLoop:
                                    while( true )
                                    {
                                        int idxCheck = 0;
                                        int backwardPhase;
                                        switch( phase )
                                        {
                                            case 0:
                                                idxCheck = grpIdx;
                                                backwardPhase = 0;
                                                break;
                                            case 1:
                                                // Forward grouping of this pair is done; the same
                                                // map and list are reused for the backward groups.
                                                toGrp.clear();
                                                snGroups.clear();
                                                it1 = t2.getNodes().firstCell();
                                                phase = 2;
                                                continue;
                                            case 2:
                                                if( it1 != null )
                                                {
                                                    firstEdge = ( (NodeRef) it1.getValue() ).firstIn();
                                                    step = 2;
                                                    continue stateLoop;
                                                }
                                                phase = 3;
                                                continue;
                                            default:
                                                if( toGrp.size() > 0 )
                                                {
                                                    li++;
                                                    newLine = la.lineFor( (byte) 3, li );
                                                    grpIdx = snGroups.size() - 1;
                                                    backwardPhase = 1;
                                                    break;
                                                }
                                                break phaseLoop;
                                        }
                                        groupLoop:
                                        while( true )
                                        {
                                            EdgeGroup grp;
                                            boolean sslc;
                                            NodeRef wi;
                                            Object fwdPrev = null;
                                            Object bwdPrev = null;
                                            int isBackward;
                                            if( backwardPhase != 0 )
                                            {
                                                if( grpIdx < 0 ) break;
                                                grp = (EdgeGroup) snGroups.get( grpIdx );
                                                sslc = allSingleSource( grp, em );
                                                // Registering the new node lets findBackwardEdge map
                                                // it back to this group.
                                                this.backwardNodes.add( grp );
                                                wi = wr.addNode( newLine, grp.key );
                                                grp.node = wi;
                                                this.backwardByEdge.put( wi, grp );
                                                // A previous backward group with the same key
                                                // becomes this group's partner, so later edges can
                                                // climb the chain.
                                                bwdPrev = backwardChains.get( grp.key );
                                                isBackward = 1;
                                            }
                                            else
                                            {
                                                if( idxCheck < 0 )
                                                {
                                                    phase = 1;
                                                    continue phaseLoop;
                                                }
                                                grp = (EdgeGroup) snGroups.get( grpIdx );
                                                sslc = allSingleSource( grp, em );
                                                this.forwardNodes.add( grp );
                                                wi = wr.addNode( newLine, grp.key );
                                                grp.node = wi;
                                                this.forwardByEdge.put( wi, grp );
                                                fwdPrev = openGroups.get( grp.key );
                                                isBackward = 0;
                                            }
                                            directionLoop:
                                            while( true )
                                            {
                                                EdgeGroup prevGroup;
                                                EdgeGroup previous;
                                                linkBlock:
                                                {
                                                    if( isBackward != 0 )
                                                    {
                                                        prevGroup = (EdgeGroup) bwdPrev;
                                                        previous = prevGroup;
                                                    }
                                                    else
                                                    {
                                                        prevGroup = (EdgeGroup) fwdPrev;
                                                        previous = prevGroup;
                                                        if( !abort ) break linkBlock;
                                                    }
                                                    if( !abort )
                                                    {
                                                        // backward group: chain it to the previous group with the same key
                                                        if( previous != null )
                                                        {
                                                            prevGroup.successor = grp;
                                                            grp.partner = prevGroup;
                                                        }
                                                        backwardChains.put( grp.key, grp );
                                                        Stop st1 = null;
                                                        Stop st2 = null;
                                                        Stop st3 = null;
                                                        Stop st4 = null;
                                                        EdgeRef lastEdge = null;
                                                        mla.clear();
                                                        ListCursor edgeIt = grp.edges.firstCell();
                                                        int tally;
                                                        edgeLoop:
                                                        while( true )
                                                        {
                                                            if( edgeIt != null )
                                                            {
                                                                restMarkers.clear();
                                                                tmpSt.clear();
                                                                EdgeRef ref = (EdgeRef) edgeIt.getValue();
                                                                // A one-way edge swaps which marker direction goes
                                                                // to which hop in the classification below.
                                                                int mz = coor.getEdgeInfo( ref ).isOneWay() ? 1 : 0;
                                                                NodeRef src = ref.source();
                                                                fwdPrev = lastEdge;
                                                                if( abort )
                                                                {
                                                                    isBackward = 0;
                                                                    continue directionLoop;
                                                                }
                                                                // Only consecutive edges with the same source share
                                                                // one hop from the group node. The markers gathered
                                                                // for the previous hop are written before the next
                                                                // hop is created.
                                                                if( fwdPrev == null || src != lastEdge.source() )
                                                                {
                                                                    if( mla.size() > 0 && lastEdge != null )
                                                                    {
                                                                        mm.put( lastEdge, mla.toArray( new Marker[mla.size()] ) );
                                                                        mla.clear();
                                                                    }
                                                                    lastEdge = wr.addEdge( wi, src, ref, false, true );
                                                                    // The default mark is set only when every edge in
                                                                    // the group has a level-1 mark.
                                                                    if( sslc ) em.put( lastEdge, EdgeMark.DEFAULT );
                                                                    if( useVp != 0 )
                                                                    {
                                                                        NodeLayout nc = coor.getNodeLayout( src );
                                                                        if( nc != null )
                                                                        {
                                                                            Stop stop = nc.stop();
                                                                            if( stop != null )
                                                                            {
                                                                                int pos = stop.position();
                                                                                if( st3 == null || st3.position() > pos ) st3 = stop;
                                                                                if( st4 == null || st4.position() < pos ) st4 = stop;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                if( mm != null )
                                                                {
                                                                    Marker[] nums = (Marker[]) erm.get( ref );
                                                                    if( nums != null && nums.length > 0 )
                                                                    {
                                                                        // Markers are scanned from the end of the array.
                                                                        int hk = nums.length - 1;
                                                                        do
                                                                        {
                                                                            if( hk < 0 ) break;
                                                                            Direction dent = nums[hk].direction();
                                                                            tally = mz;
                                                                            if( abort ) break edgeLoop;
                                                                            classify:
                                                                            {
                                                                                // Forward-opening markers (backward-opening for
                                                                                // one-way edges) go to mla, for the shared hop to
                                                                                // the source. The opposite direction goes to tmpSt.
                                                                                // Everything else goes to restMarkers.
                                                                                if( tally == 0 && dent.opensForward() || mz != 0 && dent.opensBackward() )
                                                                                {
                                                                                    mla.add( nums[hk] );
                                                                                    if( !abort ) break classify;
                                                                                }
                                                                                if( mz == 0 && dent.opensBackward() || mz != 0 && dent.opensForward() )
                                                                                {
                                                                                    tmpSt.add( nums[hk] );
                                                                                    if( abort ) restMarkers.add( nums[hk] );
                                                                                }
                                                                                else
                                                                                {
                                                                                    restMarkers.add( nums[hk] );
                                                                                }
                                                                            }
                                                                            hk--;
                                                                        }
                                                                        while( !abort );
                                                                    }
                                                                }
                                                                Object fwdKey = coor.getEdgeInfo( ref ).forwardKey();
                                                                EdgeGroup chainGrp = grp;
                                                                connect:
                                                                {
                                                                    // An edge without a forward key is routed straight
                                                                    // from its target into this group node. It keeps its
                                                                    // original mark and gets tmpSt markers first, then
                                                                    // restMarkers.
                                                                    if( fwdKey == null )
                                                                    {
                                                                        EdgeRef routed = wr.addEdge( ref.target(), chainGrp.node, ref, true, false );
                                                                        if( em != null ) em.put( routed, em.get( ref ) );
                                                                        chainGrp.routed.put( ref, routed );
                                                                        if( restMarkers.size() > 0 )
                                                                        {
                                                                            if( tmpSt.size() > 0 )
                                                                            {
                                                                                tmpSt.addAll( restMarkers );
                                                                                mm.put( routed, tmpSt.toArray( new Marker[tmpSt.size()] ) );
                                                                                if( !abort ) break connect;
                                                                            }
                                                                            mm.put( routed, restMarkers.toArray( new Marker[restMarkers.size()] ) );
                                                                            if( !abort ) break connect;
                                                                        }
                                                                        if( tmpSt.size() <= 0 ) break connect;
                                                                        mm.put( routed, tmpSt.toArray( new Marker[tmpSt.size()] ) );
                                                                        if( !abort ) break connect;
                                                                    }
                                                                    // climb the backward chain down to the level of the open forward group
                                                                    EdgeGroup orphanStart = (EdgeGroup) openGroups.get( fwdKey );
                                                                    int pos = coor.getNodeLayout( orphanStart.node ).level();
                                                                    // Climb partners while the partner lies above the
                                                                    // open group's level, creating each bridge only
                                                                    // once. Example: open group at level 4, partners at
                                                                    // levels 7, 5, 3: bridges lead to the level-7 and
                                                                    // level-5 groups, and the climb stops at 5.
                                                                    while( chainGrp.partner != null )
                                                                    {
                                                                        lhs = coor.getNodeLayout( chainGrp.partner.node ).level();
                                                                        rhs = pos;
                                                                        if( abort ) continue compareLoop;
                                                                        if( lhs <= rhs ) break;
                                                                        if( chainGrp.edge == null )
                                                                        {
                                                                            chainGrp.edge = chainGrp.partner.peerEdge = wr.addBridge( chainGrp.partner.node, chainGrp.node, ref );
                                                                            if( sslc ) em.put( chainGrp.edge, EdgeMark.DEFAULT );
                                                                        }
                                                                        chainGrp = chainGrp.partner;
                                                                        if( abort ) break;
                                                                    }
                                                                    // An existing hop from the open group to the chain
                                                                    // end is reused, so several edges share one bridge
                                                                    // and their markers are merged onto it.
                                                                    EdgeRef routed = orphanStart.node.edgeTo( chainGrp.node );
                                                                    mergeMarkers:
                                                                    {
                                                                        attach:
                                                                        {
                                                                            if( routed == null )
                                                                            {
                                                                                routed = wr.addBridge( orphanStart.node, chainGrp.node, ref );
                                                                                if( sslc ) em.put( routed, EdgeMark.DEFAULT );
                                                                                // A fresh bridge only gets this edge's remaining
                                                                                // markers; merging applies to an existing hop.
                                                                                if( restMarkers.size() <= 0 ) break attach;
                                                                                mm.put( routed, restMarkers.toArray( new Marker[restMarkers.size()] ) );
                                                                                if( !abort ) break attach;
                                                                            }
                                                                            if( restMarkers.size() > 0 )
                                                                            {
                                                                                Marker[] existing = (Marker[]) mm.get( routed );
                                                                                if( existing != null )
                                                                                {
                                                                                    // Merged array: new markers first, then the hop's
                                                                                    // existing markers in reverse order.
                                                                                    int j = existing.length - 1;
                                                                                    do
                                                                                    {
                                                                                        if( j < 0 ) break;
                                                                                        restMarkers.add( existing[j] );
                                                                                        j--;
                                                                                        if( abort ) break mergeMarkers;
                                                                                    }
                                                                                    while( !abort );
                                                                                }
                                                                                mm.put( routed, restMarkers.toArray( new Marker[restMarkers.size()] ) );
                                                                            }
                                                                        }
                                                                        // Both groups record the hop for this edge;
                                                                        // emitSegments follows these records.
                                                                        orphanStart.routed.put( ref, routed );
                                                                        chainGrp.routed.put( ref, routed );
                                                                        orphanStart.pending.remove( ref );
                                                                        orphanStart.pendingKeys.remove( ref );
                                                                    }
                                                                    // The forward group stops being open once every
                                                                    // pending edge has been connected.
                                                                    if( orphanStart.pending.isEmpty() ) openGroups.remove( fwdKey );
                                                                }
                                                                if( useVp != 0 )
                                                                {
                                                                    NodeLayout nc = coor.getNodeLayout( ref.target() );
                                                                    if( nc != null )
                                                                    {
                                                                        Stop stop = nc.stop();
                                                                        if( stop != null )
                                                                        {
                                                                            int pos = stop.position();
                                                                            // st1 and st2 track the lowest and highest stop
                                                                            // among targets, st3 and st4 among sources.
                                                                            if( st1 == null || st1.position() > pos ) st1 = stop;
                                                                            if( st2 == null || st2.position() < pos ) st2 = stop;
                                                                        }
                                                                    }
                                                                }
                                                                // Each original edge is recorded once, in first-seen
                                                                // order; all of them are removed from the graph
                                                                // after the last pair.
                                                                if( allOutEdges.add( ref ) ) outEdgeList.add( ref );
                                                                edgeIt = edgeIt.next();
                                                                if( !abort ) continue;
                                                            }
                                                            tally = mla.size();
                                                            break;
                                                        }
                                                        if( tally > 0 && lastEdge != null )
                                                        {
                                                            mm.put( lastEdge, mla.toArray( new Marker[mla.size()] ) );
                                                            mla.clear();
                                                        }
                                                        if( useVp != 0 )
                                                        {
                                                            // middle of the far stops, clamped to the range of the near stops
                                                            int mid;
                                                            clampMid:
                                                            {
                                                                if( st1 != null )
                                                                {
                                                                    // Example: target stops 2 and 10 give 6, and source
                                                                    // stops 7 to 9 raise it to 7. Integer division
                                                                    // rounds down for positive values: 3 and 6 give 4.
                                                                    mid = ( st1.position() + st2.position() ) / 2;
                                                                    if( st3 != null )
                                                                    {
                                                                        if( mid < st3.position() )
                                                                        {
                                                                            mid = st3.position();
                                                                            if( !abort ) break clampMid;
                                                                        }
                                                                        if( mid > st4.position() ) mid = st4.position();
                                                                    }
                                                                }
                                                                else if( st3 != null ) mid = st3.position();
                                                                else mid = -1;
                                                            }
                                                            // -1 means no stop was found on either side, so the
                                                            // node keeps its constraint unchanged.
                                                            if( mid > -1 )
                                                            {
                                                                Stop stop = this.scale.stopAt( mid );
                                                                // The group node's constraint is cast to
                                                                // MutableConstraint to set the stop.
                                                                if( stop != null ) ( (MutableConstraint) coor.getNodeLayout( wi ) ).setStop( stop );
                                                            }
                                                        }
                                                        grpIdx--;
                                                        if( abort ) break groupLoop;
                                                        backwardPhase = 1;
                                                        break directionLoop;
                                                    }
                                                }
                                                // forward group: take over the pending edges of an open group with the same key
                                                if( previous != null )
                                                {
                                                    // The bridge is tagged with the first pending edge,
                                                    // or with null when nothing is pending.
                                                    EdgeRef firstPending = prevGroup.pending.isEmpty() ? null : (EdgeRef) prevGroup.pending.iterator().next();
                                                    EdgeRef bridge = wr.addBridge( prevGroup.node, wi, firstPending );
                                                    if( sslc ) em.put( bridge, EdgeMark.DEFAULT );
                                                    grp.edge = bridge;
                                                    prevGroup.peerEdge = bridge;
                                                    grp.partner = prevGroup;
                                                    prevGroup.successor = grp;
                                                    for( EdgeRef pendingEdge : (List<EdgeRef>) prevGroup.pending )
                                                    {
                                                        // pendingKeys rejects an edge already pending in the
                                                        // new group, so no edge is listed twice.
                                                        idxCheck = grp.pendingKeys.add( pendingEdge ) ? 1 : 0;
                                                        if( abort )
                                                        {
                                                            backwardPhase = 0;
                                                            continue groupLoop;
                                                        }
                                                        if( idxCheck == 0 ) continue;
                                                        grp.pending.add( pendingEdge );
                                                        if( abort ) break;
                                                    }
                                                    // The old group's pending structures become null.
                                                    // Since the old group had pending edges, the new one
                                                    // has them too and replaces it under the same key in
                                                    // openGroups.
                                                    prevGroup.pending.clear();
                                                    prevGroup.pending = null;
                                                    prevGroup.pendingKeys.clear();
                                                    prevGroup.pendingKeys = null;
                                                }
                                                Stop st1 = null;
                                                Stop st2 = null;
                                                Stop st3 = null;
                                                Stop st4 = null;
                                                EdgeRef lastEdge = null;
                                                tmpSt.clear();
                                                ListCursor edgeIt = grp.edges.firstCell();
                                                while( true )
                                                {
                                                    if( edgeIt != null )
                                                    {
                                                        EdgeRef ref = (EdgeRef) edgeIt.getValue();
                                                        boolean mz = coor.getEdgeInfo( ref ).isOneWay();
                                                        restMarkers.clear();
                                                        NodeRef src = ref.target();
                                                        bwdPrev = lastEdge;
                                                        if( abort )
                                                        {
                                                            isBackward = 1;
                                                            break;
                                                        }
                                                        // As on the backward side, only consecutive edges
                                                        // with the same target share one hop into the group
                                                        // node.
                                                        if( bwdPrev == null || src != lastEdge.target() )
                                                        {
                                                            if( tmpSt.size() > 0 && lastEdge != null )
                                                            {
                                                                mm.put( lastEdge, tmpSt.toArray( new Marker[tmpSt.size()] ) );
                                                                tmpSt.clear();
                                                            }
                                                            lastEdge = wr.addEdge( src, wi, ref, true, false );
                                                            if( sslc ) em.put( lastEdge, EdgeMark.DEFAULT );
                                                            if( useVp != 0 )
                                                            {
                                                                NodeLayout nc = coor.getNodeLayout( src );
                                                                if( nc != null )
                                                                {
                                                                    Stop stop = nc.stop();
                                                                    if( stop != null )
                                                                    {
                                                                        int pos = stop.position();
                                                                        if( st1 == null || st1.position() > pos ) st1 = stop;
                                                                        if( st2 == null || st2.position() < pos ) st2 = stop;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        attachEdge:
                                                        {
                                                            boolean added;
                                                            pendingCheck:
                                                            {
                                                                if( mm != null )
                                                                {
                                                                    Marker[] nums = (Marker[]) erm.get( ref );
                                                                    if( nums != null && nums.length > 0 )
                                                                    {
                                                                        int hk = nums.length - 1;
                                                                        do
                                                                        {
                                                                            if( hk < 0 ) break;
                                                                            added = mz;
                                                                            if( abort ) break pendingCheck;
                                                                            // Backward-opening markers (forward-opening for
                                                                            // one-way edges) go on the shared hop from the
                                                                            // target. The rest go on the hop to the source, or
                                                                            // stay unused while the edge is pending.
                                                                            if( !added && nums[hk].direction().opensBackward()
                                                                                    || mz && nums[hk].direction().opensForward() )
                                                                            {
                                                                                tmpSt.add( nums[hk] );
                                                                                if( abort ) restMarkers.add( nums[hk] );
                                                                            }
                                                                            else
                                                                            {
                                                                                restMarkers.add( nums[hk] );
                                                                            }
                                                                            hk--;
                                                                        }
                                                                        while( !abort );
                                                                    }
                                                                }
                                                                // An edge without a backward key ends at this group
                                                                // with a hop to its source. Otherwise it waits as
                                                                // pending until a backward group with its forward
                                                                // key connects it.
                                                                if( coor.getEdgeInfo( ref ).backwardKey() == null )
                                                                {
                                                                    EdgeRef routed = wr.addEdge( wi, ref.source(), ref, false, true );
                                                                    grp.routed.put( ref, routed );
                                                                    if( em != null ) em.put( routed, em.get( ref ) );
                                                                    if( restMarkers.size() <= 0 ) break attachEdge;
                                                                    mm.put( routed, restMarkers.toArray( new Marker[restMarkers.size()] ) );
                                                                    if( !abort ) break attachEdge;
                                                                }
                                                                added = grp.pendingKeys.add( ref );
                                                            }
                                                            if( added ) grp.pending.add( ref );
                                                        }
                                                        if( useVp != 0 )
                                                        {
                                                            NodeLayout nc = coor.getNodeLayout( ref.source() );
                                                            if( nc != null )
                                                            {
                                                                Stop stop = nc.stop();
                                                                if( stop != null )
                                                                {
                                                                    int pos = stop.position();
                                                                    if( st3 == null || st3.position() > pos ) st3 = stop;
                                                                    if( st4 == null || st4.position() < pos ) st4 = stop;
                                                                }
                                                            }
                                                        }
                                                        if( allOutEdges.add( ref ) ) outEdgeList.add( ref );
                                                        edgeIt = edgeIt.next();
                                                        if( !abort ) continue;
                                                    }
                                                    if( tmpSt.size() > 0 && lastEdge != null )
                                                    {
                                                        mm.put( lastEdge, tmpSt.toArray( new Marker[tmpSt.size()] ) );
                                                        tmpSt.clear();
                                                    }
                                                    // Only groups with edges still pending stay open for
                                                    // later backward groups.
                                                    if( !grp.pending.isEmpty() ) openGroups.put( grp.key, grp );
                                                    if( useVp != 0 )
                                                    {
                                                        int mid;
                                                        clampMid:
                                                        {
                                                            if( st3 != null )
                                                            {
                                                                // Mirror of the backward case: midpoint of the
                                                                // source stops, clamped into the target range.
                                                                // Example: sources 0 and 4 give 2, targets 5 to 8
                                                                // raise it to 5.
                                                                mid = ( st3.position() + st4.position() ) / 2;
                                                                if( st1 != null )
                                                                {
                                                                    if( mid < st1.position() )
                                                                    {
                                                                        mid = st1.position();
                                                                        if( !abort ) break clampMid;
                                                                    }
                                                                    if( mid > st2.position() ) mid = st2.position();
                                                                }
                                                            }
                                                            else if( st1 != null ) mid = st1.position();
                                                            else mid = -1;
                                                        }
                                                        if( mid > -1 )
                                                        {
                                                            Stop stop = this.scale.stopAt( mid );
                                                            if( stop != null ) ( (MutableConstraint) coor.getNodeLayout( wi ) ).setStop( stop );
                                                        }
                                                    }
                                                    grpIdx--;
                                                    if( abort )
                                                    {
                                                        phase = 1;
                                                        continue phaseLoop;
                                                    }
                                                    phase = 0;
                                                    continue phaseLoop;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    li++;
                                    if( abort ) break lineBody;
                                    continue lineLoop;
                                }
                            }
                        }
                        break;
                    }
                }
                clearList = outEdgeList;
                break;
            }
            // Edges are removed in reverse order of first appearance.
            int idx = clearList.size() - 1;
            while( idx >= 0 )
            {
                g.clearEdge( (EdgeRef) outEdgeList.get( idx ) );
                idx--;
                if( abort ) break;
            }
            return;
        }
    }

    /**
     * Kind codes 1 and 2 count as strong. Missing constraints, result or metrics give false.
     */
    private static boolean isStrongEdge( LayoutMap coor, EdgeRef ref )
    {
        if( coor != null && coor.getEdgeInfo( ref ) != null && coor.getEdgeInfo( ref ).metrics() != null )
        {
            byte code = coor.getEdgeInfo( ref ).metrics().kind().code();
            return code == 1 || code == 2;
        }
        return false;
    }

    /**
     * 0.0 when the edge has no constraint set, result or metrics.
     */
    private static double edgeWeight( LayoutMap coor, EdgeRef ref )
    {
        if( coor != null && coor.getEdgeInfo( ref ) != null && coor.getEdgeInfo( ref ).metrics() != null )
        {
            return coor.getEdgeInfo( ref ).metrics().weight();
        }
        return 0.0;
    }

    /**
     * Rebuilds each grouped edge's path from the hops created by routeEdges: forward groups first,
     * then backward groups, then all group nodes are unpinned. routeEdges must run first, with no
     * reset in between. store collects points shared by bundled edges.
     */
    public void emitSegments( RoutingGraph g, RouteLayout la, LayoutMap coor, HashSet store )
    {
        boolean abort = RouterFlags.abort;
        List rpnts = new ArrayList( 50 );
        ListCursor groupCursor = this.forwardNodes.firstCell();
        EdgeGroup genGrp = null;
        ListCursor edgeCursor = null;
        EdgeRef ref = null;
        boolean mz = false;
        PathBuilder ssn = null;
        NodeRef nodeA = null;
        NodeRef nodeB = null;
        int phase;
        forwardLoop:
        while( true )
        {
            ListCursor next;
            if( groupCursor != null )
            {
                genGrp = (EdgeGroup) groupCursor.getValue();
                next = genGrp.edges.firstCell();
                if( !abort )
                {
                    edgeCursor = next;
                    while( edgeCursor != null )
                    {
                        ref = (EdgeRef) edgeCursor.getValue();
                        mz = g.isRouted( ref );
                        if( abort )
                        {
                            phase = 1;
                            break forwardLoop;
                        }
                        // An edge not yet routed is detached and its path cleared before hop
                        // points are added. A routed edge keeps its path, and points are appended
                        // to it.
                        if( !mz )
                        {
                            g.detach( ref );
                            ssn = g.pathOf( ref );
                            ssn.reset();
                            if( abort ) ssn = g.pathOf( ref );
                        }
                        else
                        {
                            ssn = g.pathOf( ref );
                        }
                        // walk the bundled hops of this edge and collect their points
                        EdgeRef hop = genGrp.node.edgeBetween( ref.target() );
                        rpnts.clear();
                        while( hop != null )
                        {
                            PathBuilder hopPath = g.pathOf( hop );
                            nodeA = hop.target();
                            nodeB = ref.target();
                            if( abort )
                            {
                                phase = 2;
                                break forwardLoop;
                            }
                            addStart:
                            {
                                // A hop into the edge's own target supplies the path's front point
                                // instead of a collected point.
                                if( nodeA == nodeB )
                                {
                                    ssn.pushFront( hopPath.startPoint() );
                                    if( !abort ) break addStart;
                                }
                                Point pt = g.startPoint( hop );
                                rpnts.add( pt );
                                // Points count as shared only when the group bundles more than one
                                // edge.
                                if( genGrp.edges.size() > 1 ) store.add( new PointKey( ref, pt, null ) );
                            }
                            int i1 = 0;
                            while( true )
                            {
                                copyPoints:
                                {
                                    if( i1 < hopPath.size() )
                                    {
                                        rpnts.add( hopPath.get( i1 ) );
                                        i1++;
                                        if( abort ) break copyPoints;
                                        if( !abort ) continue;
                                    }
                                    if( hop.source() == ref.source() )
                                    {
                                        ssn.pushBack( hopPath.endPoint() );
                                        if( !abort ) break;
                                    }
                                }
                                Point pt = g.endPoint( hop );
                                rpnts.add( pt );
                                if( genGrp.edges.size() > 1 ) store.add( new PointKey( ref, pt, null ) );
                                break;
                            }
                            hop = findForwardEdge( hop.source(), ref );
                            if( abort ) break;
                        }
                        Point last = g.startPoint( ref );
                        int i1 = 0;
                        while( i1 < rpnts.size() )
                        {
                            Point pt = (Point) rpnts.get( i1 );
                            mz = store.contains( new PointKey( ref, pt, null ) );
                            if( abort )
                            {
                                phase = 1;
                                break forwardLoop;
                            }
                            // A shared point with a smaller y than the previous point is moved to
                            // the previous y. Example: last (5,20) and shared (8,12) give (8,20),
                            // and the new point is also recorded as shared.
                            if( mz && pt.y < last.y )
                            {
                                pt = new Point( pt.x, last.y );
                                store.add( new PointKey( ref, pt, null ) );
                            }
                            // Repeated points are not appended.
                            if( !last.equals( pt ) ) ssn.append( pt.x, pt.y );
                            last = pt;
                            i1++;
                            if( abort ) break;
                        }
                        edgeCursor = edgeCursor.next();
                        if( abort ) break;
                    }
                    groupCursor = groupCursor.next();
                    if( !abort ) continue;
                    next = this.backwardNodes.firstCell();
                }
            }
            else
            {
                next = this.backwardNodes.firstCell();
            }
            groupCursor = next;
            phase = 0;
            break;
        }
        Object item = null;
        NodeRef pinNode = null;
        boolean pinned = false;
        int pinPhase;
        backwardLoop:
        while( true )
        {
            ListCursor next;
            restart:
            {
                groupsEnd:
                {
                    groupDone:
                    {
                        switch( phase )
                        {
                            case 0:
                                if( groupCursor != null )
                                {
                                    genGrp = (EdgeGroup) groupCursor.getValue();
                                    next = genGrp.edges.firstCell();
                                    if( !abort )
                                    {
                                        edgeCursor = next;
                                        break;
                                    }
                                    break restart;
                                }
                                break groupsEnd;
                            case 1:
                                if( !mz )
                                {
                                    g.detach( ref );
                                    ssn = g.pathOf( ref );
                                    ssn.reset();
                                    if( abort ) ssn = g.pathOf( ref );
                                }
                                else
                                {
                                    ssn = g.pathOf( ref );
                                }
                                nodeA = genGrp.node;
                                nodeB = ref.source();
                                phase = 2;
                                continue;
                            default:
                            {
                                // Backward walk: from the group node toward the edge's source.
                                // Points are gathered in walking order and appended in reverse
                                // below.
                                EdgeRef hop = nodeA.edgeTo( nodeB );
                                rpnts.clear();
                                while( hop != null )
                                {
                                    PathBuilder hopPath = g.pathOf( hop );
                                    nodeA = hop.source();
                                    nodeB = ref.source();
                                    if( abort )
                                    {
                                        phase = 2;
                                        continue backwardLoop;
                                    }
                                    addEnd:
                                    {
                                        if( nodeA == nodeB )
                                        {
                                            ssn.pushBack( hopPath.endPoint() );
                                            if( !abort ) break addEnd;
                                        }
                                        Point pt = g.endPoint( hop );
                                        rpnts.add( pt );
                                        if( genGrp.edges.size() > 1 ) store.add( new PointKey( ref, pt, null ) );
                                    }
                                    int i2 = hopPath.size() - 1;
                                    while( true )
                                    {
                                        copyBack:
                                        {
                                            if( i2 >= 0 )
                                            {
                                                rpnts.add( hopPath.get( i2 ) );
                                                i2--;
                                                if( abort ) break copyBack;
                                                if( !abort ) continue;
                                            }
                                            if( hop.target() == ref.target() )
                                            {
                                                ssn.pushFront( hopPath.startPoint() );
                                                if( !abort ) break;
                                            }
                                        }
                                        Point pt = g.startPoint( hop );
                                        rpnts.add( pt );
                                        if( genGrp.edges.size() > 1 ) store.add( new PointKey( ref, pt, null ) );
                                        break;
                                    }
                                    // findBackwardEdge returns null at a hop into a forward group
                                    // node, so that part of the route comes only from the forward
                                    // pass.
                                    hop = findBackwardEdge( hop.target(), ref );
                                    if( abort ) break;
                                }
                                // Continues from the last point already in the path, or from the
                                // edge start when the path is empty.
                                Point last = ssn.size() > 0 ? ssn.get( ssn.size() - 1 ) : g.startPoint( ref );
                                int i2 = rpnts.size() - 1;
                                while( i2 >= 0 )
                                {
                                    Point pt = (Point) rpnts.get( i2 );
                                    mz = store.contains( new PointKey( ref, pt, null ) );
                                    if( abort )
                                    {
                                        phase = 1;
                                        continue backwardLoop;
                                    }
                                    if( mz && pt.y < last.y )
                                    {
                                        pt = new Point( pt.x, last.y );
                                        store.add( new PointKey( ref, pt, null ) );
                                    }
                                    if( !last.equals( pt ) ) ssn.append( pt.x, pt.y );
                                    last = pt;
                                    i2--;
                                    if( abort ) break;
                                }
                                edgeCursor = edgeCursor.next();
                                if( abort ) break groupDone;
                                break;
                            }
                        }
                        if( edgeCursor != null )
                        {
                            ref = (EdgeRef) edgeCursor.getValue();
                            if( !abort )
                            {
                                mz = g.isRouted( ref );
                                phase = 1;
                                continue;
                            }
                            pinPhase = 1;
                            break;
                        }
                    }
                    groupCursor = groupCursor.next();
                    if( !abort )
                    {
                        phase = 0;
                        continue;
                    }
                }
                next = this.forwardNodes.firstCell();
            }
            groupCursor = next;
            // release the pinned group nodes
            while( true )
            {
                if( groupCursor != null )
                {
                    pinNode = ( (EdgeGroup) groupCursor.getValue() ).node;
                    pinned = g.isPinned( pinNode );
                    if( abort )
                    {
                        pinPhase = 2;
                        break;
                    }
                    if( pinned ) g.unpin( pinNode );
                    groupCursor = groupCursor.next();
                    if( !abort ) continue;
                }
                groupCursor = this.backwardNodes.firstCell();
                pinPhase = 0;
                break;
            }
            break;
        }
        while( true )
        {
            switch( pinPhase )
            {
                case 0:
                    if( groupCursor != null )
                    {
                        item = groupCursor.getValue();
                        pinPhase = 1;
                        continue;
                    }
                    break;
                case 1:
                    pinNode = ( (EdgeGroup) item ).node;
                    pinned = g.isPinned( pinNode );
                    pinPhase = 2;
                    continue;
                default:
                    if( pinned ) g.unpin( pinNode );
                    groupCursor = groupCursor.next();
                    if( abort ) break;
                    pinPhase = 0;
                    continue;
            }
            return;
        }
    }

    /**
     * Downward means y decreases along the step, upward means y increases.
     */
    private static boolean isDownwardStep( Point k1, Point k2 )
    {
        return isVertical( k1, k2 ) && k1.y > k2.y;
    }

    private static boolean isUpwardStep( Point k1, Point k2 )
    {
        return isVertical( k1, k2 ) && k1.y < k2.y;
    }

    /**
     * dx < dy is tested first, so identical points count as neither vertical nor horizontal, and
     * the ratio never divides by zero. Example: dx 0.05 over dy 100 gives 0.0005, vertical; dx 1
     * over dy 100 gives 0.01, not vertical.
     */
    private static boolean isVertical( Point k1, Point k2 )
    {
        double f = Math.abs( k1.x - k2.x );
        double fy = Math.abs( k1.y - k2.y );
        return f < fy && f / fy < EFF;
    }

    private static boolean isHorizontal( Point k1, Point k2 )
    {
        double f = Math.abs( k1.x - k2.x );
        double fy = Math.abs( k1.y - k2.y );
        return f > fy && fy / f < EFF;
    }

    public void routeAllEdges( RoutingGraph g, LayoutMap coor, HashSet store, SpacingFunction et )
    {
        boolean abort = RouterFlags.abort;
        EdgeCursor it = g.edges();
        while( it.hasMore() )
        {
            EdgeRef ref = it.current();
            EdgeInfo info = coor.getEdgeInfo( ref );
            // Only edges that are not fixed, join different levels, have at least one group key
            // and are strong are rerouted. Every edge is expected to have a result in coor.
            if( !ref.isFixed() &&
                    !sharesLevel( ref, coor ) &&
                    ( info.forwardKey() != null ||
                            info.backwardKey() != null ) &&
                    isStrongEdge( coor, ref ) ) routeEdge( ref, g, coor, store, et );
            it.advance();
            if( abort ) break;
        }
    }

    private static boolean sharesLevel( EdgeRef ref, LayoutMap coor )
    {
        return coor.getNodeLayout( ref.target() ).level() == coor.getNodeLayout( ref.source() ).level();
    }

    private static void appendPoint( SegmentList out, Point pt )
    {
        // A point equal to the last one is not added again.
        if( out.isEmpty() || !out.last().equals( pt ) ) out.add( pt );
    }

    private static void appendCoords( SegmentList out, double x, double y )
    {
        Point rawLast = (Point) out.last();
        // Exact coordinate comparison: a new point is created only when it differs from the last
        // one.
        if( rawLast == null || rawLast.x != x || rawLast.y != y ) out.add( new Point( x, y ) );
    }

    /**
     * Same test as isStrongEdge; such edges are beveled even where no point is shared.
     */
    private static boolean isPriorityEdge( EdgeRef ref, LayoutMap coor )
    {
        if( coor != null && coor.getEdgeInfo( ref ) != null && coor.getEdgeInfo( ref ).metrics() != null )
        {
            byte code = coor.getEdgeInfo( ref ).metrics().kind().code();
            return code == 1 || code == 2;
        }
        return false;
    }

    /**
     * Replaces sharp vertical-horizontal-vertical steps of the edge path by beveled bends.
     */
    private static void routeEdge( EdgeRef ref, RoutingGraph g, LayoutMap coor, HashSet store, SpacingFunction et )
    {
        boolean abort = RouterFlags.abort;
        SegmentList path = g.segmentsOf( ref );
        // Paths with fewer than four points are left unchanged.
        if( path.size() < 4 )
        {
            return;
        }
        Point[] pts = (Point[]) path.toArray( new Point[path.size()] );
        boolean lockpath = isPriorityEdge( ref, coor );
        // The bevel offset comes from the spacing function. Example: weight 10 is passed in as
        // about 7.07.
        double fo = et.apply( edgeWeight( coor, ref ) / SQRT_2 );
        SegmentList rpnts = new SegmentList();
        // lnp is the point still to be written. Output lags one step behind, so a bend can replace
        // lnp before it is written.
        Point lnp = pts[0];
        Point heldPoint = null;
        boolean held = false;
        int patIdx = 1;
        // Each pass looks at lnp and the three points after it.
        while( patIdx + 2 < pts.length )
        {
            Point seg = held ? heldPoint : pts[patIdx];
            Point next = pts[patIdx + 1];
            Point after = pts[patIdx + 2];
            held = false;
            step:
            {
                if( isVertical( lnp, seg ) && isVertical( seg, next ) )
                {
                    // Straight upward run: write lnp and move on.
                    if( isUpwardStep( lnp, seg ) && isUpwardStep( seg, next ) )
                    {
                        appendPoint( rpnts, lnp );
                        lnp = seg;
                        if( !abort ) break step;
                    }
                    if( !isUpwardStep( lnp, seg ) || !isDownwardStep( seg, next ) ) break step;
                    appendPoint( rpnts, lnp );
                    if( !abort ) break step;
                }
                // Three points in a horizontal run: seg is held and reused as the start of the
                // next window, so the middle point is dropped.
                if( isHorizontal( seg, next ) && isHorizontal( next, after ) )
                {
                    heldPoint = seg;
                    held = true;
                    if( !abort ) break step;
                }
                // Bevels apply only to priority edges or edges touching a shared point, and only
                // where an upward step turns horizontal.
                if( ( lockpath || store.contains( new PointKey( ref, seg, null ) ) || store.contains( new PointKey( ref, next, null ) ) )
                        && isUpwardStep( lnp, seg ) && isHorizontal( seg, next ) )
                {
                    Point further = patIdx + 3 < pts.length ? pts[patIdx + 3] : null;
                    // A down-up zigzag after the horizontal that still ends upward is skipped by
                    // looking one point further.
                    if( isDownwardStep( next, after ) && further != null && isUpwardStep( after, further ) && isUpwardStep( next, further ) )
                    {
                        after = further;
                        ++patIdx;
                    }
                    if( isUpwardStep( next, after ) )
                    {
                        double fl = Math.abs( seg.x - next.x );
                        double fl2 = Math.abs( lnp.y - seg.y );
                        bend:
                        {
                            // Full bevel when the horizontal span exceeds 3 fo and the rise
                            // exceeds fo. Example: fo 5, seg (0,100), next (40,100): writes
                            // (0,95), (5,100) and (35,100), then continues from (40,105).
                            if( fl > 3.0 * fo && fl2 > fo )
                            {
                                appendPoint( rpnts, lnp );
                                appendCoords( rpnts, seg.x, seg.y - fo );
                                if( seg.x < next.x )
                                {
                                    appendCoords( rpnts, seg.x + fo, seg.y );
                                    appendCoords( rpnts, next.x - fo, next.y );
                                    if( abort )
                                    {
                                        appendCoords( rpnts, seg.x - fo, seg.y );
                                        appendCoords( rpnts, next.x + fo, next.y );
                                    }
                                }
                                else
                                {
                                    appendCoords( rpnts, seg.x - fo, seg.y );
                                    appendCoords( rpnts, next.x + fo, next.y );
                                }
                                lnp = new Point( next.x, next.y + fo );
                                appendPoint( rpnts, lnp );
                                if( !abort ) break bend;
                            }
                            // Short horizontal span: the bevel is shrunk to fit.
                            double half = fl / 2.0;
                            appendPoint( rpnts, lnp );
                            double rise = Math.abs( lnp.y - seg.y );
                            // Example: rise 10 and span 40 give half 20 > 10, so the inset is 8.
                            if( half > rise )
                            {
                                double inset = rise * 0.8;
                                appendCoords( rpnts, seg.x, seg.y - inset );
                                if( seg.x < next.x )
                                {
                                    appendCoords( rpnts, seg.x + inset, seg.y );
                                    appendCoords( rpnts, next.x - inset, next.y );
                                    if( abort )
                                    {
                                        appendCoords( rpnts, seg.x - inset, seg.y );
                                        appendCoords( rpnts, next.x + inset, next.y );
                                    }
                                }
                                else
                                {
                                    appendCoords( rpnts, seg.x - inset, seg.y );
                                    appendCoords( rpnts, next.x + inset, next.y );
                                }
                                lnp = new Point( next.x, next.y + inset );
                                appendPoint( rpnts, lnp );
                                if( !abort ) break bend;
                            }
                            // Otherwise a single diagonal from (seg.x, seg.y - half) to (next.x,
                            // next.y + half), at 45 degrees over the span. Example: span 10 gives
                            // 5 on each side.
                            appendCoords( rpnts, seg.x, seg.y - half );
                            lnp = new Point( next.x, next.y + half );
                        }
                        // next was replaced by the bevel, so it is skipped.
                        ++patIdx;
                        if( !abort ) break step;
                    }
                    appendPoint( rpnts, lnp );
                    lnp = seg;
                    if( abort )
                    {
                        appendPoint( rpnts, lnp );
                        lnp = seg;
                    }
                }
                else
                {
                    appendPoint( rpnts, lnp );
                    lnp = seg;
                }
            }
            // This is the same condition that ends the loop, so it always runs on the final pass.
            // It flushes lnp and the remaining points, so the path's last point is always kept.
            if( patIdx + 3 >= pts.length )
            {
                appendPoint( rpnts, lnp );
                appendPoint( rpnts, pts[patIdx + 1] );
                if( patIdx + 2 < pts.length ) appendPoint( rpnts, pts[patIdx + 2] );
            }
            ++patIdx;
            if( abort ) break;
        }
        g.setPoints( ref, rpnts );
    }

    private EdgeRef findForwardEdge( NodeRef node, EdgeRef edge )
    {
        // The walk ends at the edge's source. Otherwise the node's group supplies the hop.
        if( node == edge.source() ) return null;
        else
        {
            EdgeGroup grp = (EdgeGroup) this.forwardByEdge.get( node );
            if( grp == null ) return null;
            else
            {
                EdgeRef found = (EdgeRef) grp.routed.get( edge );
                // With no hop recorded for this edge, the bridge to the successor group is
                // followed. Groups that pending edges passed through only own that bridge.
                return found != null ? found : grp.peerEdge;
            }
        }
    }

    private EdgeRef findBackwardEdge( NodeRef node, EdgeRef edge )
    {
        if( node == edge.target() ) return null;
        else
        {
            EdgeGroup grp = (EdgeGroup) this.backwardByEdge.get( node );
            if( grp == null ) return null;
            else
            {
                EdgeRef found = (EdgeRef) grp.routed.get( edge );
                // With no hop recorded, the bridge to the partner group is used.
                if( found == null ) found = grp.edge;
                // A hop into a forward group node ends the backward walk with null, because the
                // forward pass already covers that part of the route.
                return found != null && this.forwardByEdge.containsKey( found.target() ) ? null : found;
            }
        }
    }

    /**
     * Drops all groups and lookups. emitSegments and the walkers need a new routeEdges run after
     * this.
     */
    public void reset( RoutingGraph g )
    {
        this.forwardByEdge = null;
        this.backwardByEdge = null;
        this.forwardNodes = null;
        this.backwardNodes = null;
    }
}

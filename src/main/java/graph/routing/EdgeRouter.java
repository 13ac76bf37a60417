/*
 * Bundles edges that cross between consecutive layout lines. routeEdges groups the upper line's
 * out-edges by forward key and the lower line's in-edges by backward key, puts one node per key on
 * a newly inserted line, wires endpoints and bridges between same-key groups, and clears every
 * edge it grouped. emitSegments reads the group lists and node maps that routeEdges leaves, so it
 * must run after it: it walks each edge's hops, writes their points into the edge's path, records
 * points shared by bundled edges in a store, and unpins the group nodes. routeAllEdges bevels
 * sharp steps, consulting such a store, and reset drops the group state.
 */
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
     * Relative tolerance for isVertical and isHorizontal: the smaller coordinate difference
     * divided by the larger must fall below it. A step from (0,0) to (0.05,100) gives 0.05/100 =
     * 0.0005 and counts as vertical, while (0,0) to (0.2,100) gives 0.002 and does not.
     */
    private static final double EPSILON = 0.001;
    /**
     * routeEdge divides an edge's weight by this before passing it to the spacing function, so a
     * weight of 10 is handed over as about 7.07.
     */
    private static final double SQRT_2 = Math.sqrt( 2.0 );

    /**
     * Every forward group routeEdges creates, appended in processing order, which within one line
     * pair runs from the last-created group back to the first. emitSegments walks this list twice:
     * once to rebuild the paths of the grouped edges and once to unpin the group nodes. reset sets
     * it to null, so emitSegments needs a fresh routeEdges run after a reset.
     */
    private SegmentList forwardGroups;
    /**
     * Backward groups in processing order, filled the same way as forwardGroups; emitSegments
     * rebuilds their edges' paths after those of the forward groups and unpins their nodes last.
     */
    private SegmentList backwardGroups;
    /**
     * Keys are the inserted group nodes; the hop walkers use them to map a node back to its group.
     */
    private Map forwardByNode;
    /**
     * Maps each backward group node to its group; routeEdges fills it while creating backward
     * groups, and findBackwardEdge uses it to continue a walk from a node.
     */
    private Map backwardByNode;
    /**
     * Lookup from a position to a stop. routeEdges consults it only when the graph's settings are
     * present and enabled, and a null value switches stop assignment off entirely.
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

    private static boolean allSingleSource( EdgeGroup group, EdgeMarks marks )
    {
        // abort is copied once at entry and the loop below checks the copy, so changing
        // RouterFlags.abort while this call runs has no effect on it.
        boolean abort = RouterFlags.abort;
        // With no marks at all the answer is false; otherwise it becomes false as soon as one edge
        // has no mark or a mark whose level is not 1, and a group with no edges yields true.
        // routeEdges uses the answer to tag the hops and bridges it builds while handling that
        // group with EdgeMark.DEFAULT, while edges routed directly copy the original edge's mark
        // instead.
        if( marks == null ) return false;
        EdgeCursor it = group.edges.edgeCursor();
        while( it.hasMore() )
        {
            EdgeMark mark = (EdgeMark) marks.get( it.current() );
            if( mark == null || mark.level() != 1 ) return false;
            it.advance();
            if( abort ) break;
        }
        return true;
    }

    /**
     * Works through consecutive line pairs from lineIndex 0 as a state machine: step, phase and
     * backwardPhase choose between scanning upper-line out-edges, creating the forward line and
     * its groups, scanning lower-line in-edges, and creating the backward line and its groups. The
     * endpoints of every scanned edge need a node layout in layoutMap, and every scanned edge
     * needs edge info. marks may be null, in which case no marks are written.
     */
    public void routeEdges( RoutingGraph g,
                            RouteLayout layout,
                            LayoutMap layoutMap,
                            GraphBuilder builder,
                            MarkerMap markers,
                            EdgeMarkers edgeMarkers,
                            EdgeMarks marks )
    {
        boolean abort = RouterFlags.abort;
        // Settings are looked up under RouterFlags.NODE_DATA with the graph itself as key; without
        // that data map or that entry they stay null and stops are off.
        NodeDataMap settingsMap = g.getData( RouterFlags.NODE_DATA );
        GraphSettings settings = settingsMap != null ? (GraphSettings) settingsMap.get( g ) : null;
        // Stops are assigned to group nodes only when settings exist, are enabled and a scale has
        // been set; the int 1 or 0 records that decision for the whole run.
        int useStops = ( settings != null && settings.isEnabled() && this.scale != null ) ? 1 : 0;
        BranchInfo branchInfo = BranchInfo.of( g );
        // In branch mode, edges that branchInfo excludes are left out of every group, so they get
        // no group node and are not cleared at the end.
        boolean branchMode = branchInfo != null && branchInfo.isBranching();
        g.getData( RouteOption.SEGMENTS );
        this.forwardByNode = new HashMap();
        this.backwardByNode = new HashMap();
        // outEdgeList records each grouped edge once, in the order it was first grouped, with
        // allOutEdges filtering repeats; an edge that lands in both a forward and a backward group
        // is therefore listed, and later cleared, only once.
        ArrayList outEdgeList = new ArrayList( 255 );
        Set allOutEdges = new HashSet();
        this.forwardGroups = new SegmentList();
        this.backwardGroups = new SegmentList();
        // Key to the latest forward group that still has pending edges, that is edges with a
        // backward key that wait for a backward group to connect them. Entries persist across line
        // pairs and are removed once a group's pending list empties.
        Map openGroups = new HashMap();
        // Key to the most recent backward group created for that key across all line pairs; the
        // next backward group with the same key is linked behind it.
        Map backwardChains = new HashMap();
        // Per line pair: key to group; groups holds the same groups in creation order.
        Map groupsByKey = new HashMap();
        ArrayList groups = new ArrayList( 255 );
        // Scratch marker lists shared by all groups: targetMarkers feed the hop at an edge's
        // target, sourceMarkers the hop at its source, and restMarkers the edge or bridge that
        // carries the rest of the route. Each is cleared where a new hop or edge starts.
        List targetMarkers = new ArrayList();
        List sourceMarkers = new ArrayList();
        List restMarkers = new ArrayList();
        int lineIndex = 0;

        lineLoop:
        while( true )
        {
            // lhs and rhs first hold the current line index and the last line index; further down
            // they are reused as scratch for level comparisons.
            int lhs = lineIndex;
            // The line count is read again on every pass, so created lines are included.
            // Processing stops once lineIndex reaches the last line.
            int rhs = layout.lineCount() - 1;
            ArrayList clearList;
            compareLoop:
            while( true )
            {
                lineBody:
                {
                    // Once lineIndex reaches the last line there is no lower line left and control
                    // drops to the clearing step. With four lines and no groups, the pairs (0,1),
                    // (1,2) and (2,3) are handled before lineIndex 3 ends the loop.
                    if( lhs < rhs )
                    {
                        // Both lines are fetched before any line is created, so lower stays the
                        // original lower line even after new lines push it down.
                        RouteLine upper = layout.getLine( lineIndex );
                        RouteLine lower = layout.getLine( lineIndex + 1 );
                        // The key map and group list are per pass; groups of earlier pairs live on
                        // only in forwardGroups, backwardGroups, openGroups, backwardChains and
                        // the node maps.
                        groupsByKey.clear();
                        clearList = groups;
                        if( !abort )
                        {
                            clearList.clear();
                            // Each node of the upper line is visited once; nodeIt becomes null
                            // after the last node, and that leads to case 1.
                            ListCursor nodeIt = upper.getNodes().firstCell();
                            nodeLoop:
                            while( true )
                            {
                                EdgeRef firstEdge = null;
                                int step;
                                if( nodeIt != null )
                                {
                                    // Only the node's first out-edge is taken here; case 0 follows
                                    // nextOutEdge through the rest before advancing to the next
                                    // node.
                                    firstEdge = ( (NodeRef) nodeIt.getValue() ).firstOutEdge();
                                    if( !abort ) step = 0;
                                    else step = 2;
                                }
                                else step = 1;
                                stateLoop:
                                while( true )
                                {
                                    // newLine and grpIdx start fresh on each pass of stateLoop and
                                    // are set only where a line is inserted.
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
                                                // An out-edge joins a forward group only when its
                                                // source's level is greater than the upper line's
                                                // rank, branch mode does not exclude it, and it has
                                                // a forward key; edges failing any of these tests
                                                // are not grouped here.
                                                lhs = layoutMap.getNodeLayout( ref1.source() ).level();
                                                rhs = upper.rank();
                                                if( abort ) continue compareLoop;
                                                if( lhs > rhs && ( !branchMode || !branchInfo.excludes( ref1 ) ) )
                                                {
                                                    Object key = layoutMap.getEdgeInfo( ref1 ).forwardKey();
                                                    if( key != null )
                                                    {
                                                        EdgeGroup group = (EdgeGroup) groupsByKey.get( key );
                                                        if( group == null )
                                                        {
                                                            // The first edge with a new key creates its group;
                                                            // later edges with the same key from any node of the
                                                            // line join it, so one group can bundle edges from
                                                            // several sources.
                                                            group = new EdgeGroup( key );
                                                            groupsByKey.put( key, group );
                                                            groups.add( group );
                                                        }
                                                        // Edges keep the order in which they are met: by
                                                        // node along the upper line, then by out-edge order;
                                                        // the hop sharing further on compares each edge with
                                                        // the one listed before it, so this order matters.
                                                        group.edges.add( ref1 );
                                                    }
                                                }
                                                ref1 = ref1.nextOutEdge();
                                                if( abort ) break;
                                            }
                                            nodeIt = nodeIt.next();
                                            if( abort )
                                            {
                                                step = 1;
                                                continue;
                                            }
                                            continue nodeLoop;
                                        }
                                        case 1:
                                            // A line is created only when at least one forward
                                            // group exists. lineIndex is raised once per created
                                            // line and once more after both phases, so a pair can
                                            // advance lineIndex by up to three.
                                            if( groupsByKey.size() > 0 )
                                            {
                                                lineIndex++;
                                                // The new line is requested with kind 2 at the
                                                // raised index, so it sits between upper and lower;
                                                // grpIdx starts at the last group, so group nodes
                                                // are created from the last-created group back to
                                                // the first.
                                                newLine = layout.lineFor( (byte) 2, lineIndex );
                                                grpIdx = groups.size() - 1;
                                                phase = 0;
                                                break;
                                            }
                                            // With no forward groups no line is inserted and the
                                            // scan goes straight to the lower line's in-edges.
                                            phase = 1;
                                            break;
                                        default:
                                            if( !abort )
                                            {
                                                // group the in-edges of the lower line by their backward key
                                                EdgeRef ref1 = firstEdge;
                                                while( ref1 != null )
                                                {
                                                    // An in-edge joins a backward group when its
                                                    // target's level is below the lower line's rank,
                                                    // branch mode does not exclude it, and it has a
                                                    // backward key.
                                                    lhs = layoutMap.getNodeLayout( ref1.target() ).level();
                                                    rhs = lower.rank();
                                                    if( abort ) continue compareLoop;
                                                    if( lhs < rhs && ( !branchMode || !branchInfo.excludes( ref1 ) ) )
                                                    {
                                                        Object key = layoutMap.getEdgeInfo( ref1 ).backwardKey();
                                                        if( key != null )
                                                        {
                                                            EdgeGroup group = (EdgeGroup) groupsByKey.get( key );
                                                            if( group == null )
                                                            {
                                                                group = new EdgeGroup( key );
                                                                groupsByKey.put( key, group );
                                                                groups.add( group );
                                                            }
                                                            // Backward groups list edges by lower-line node and
                                                            // then by in-edge order; the source-hop sharing
                                                            // further on follows this order.
                                                            group.edges.add( ref1 );
                                                        }
                                                    }
                                                    ref1 = ref1.nextIn();
                                                    if( abort ) break;
                                                }
                                                nodeIt = nodeIt.next();
                                                if( abort )
                                                {
                                                    phase = 3;
                                                    break;
                                                }
                                                // Phase 2 fetches the next lower-line node's first
                                                // in-edge and returns here, until the node cursor
                                                // runs out.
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
                                                // Before the lower line is scanned the per-pass key
                                                // map and group list are emptied; the forward groups
                                                // just built stay reachable through forwardGroups,
                                                // forwardByNode and openGroups.
                                                groupsByKey.clear();
                                                groups.clear();
                                                nodeIt = lower.getNodes().firstCell();
                                                phase = 2;
                                                continue;
                                            case 2:
                                                if( nodeIt != null )
                                                {
                                                    firstEdge = ( (NodeRef) nodeIt.getValue() ).firstIn();
                                                    step = 2;
                                                    continue stateLoop;
                                                }
                                                phase = 3;
                                                continue;
                                            default:
                                                // After the lower line is scanned, a second line of
                                                // kind 3 is inserted for the backward groups, again
                                                // handled from the last group back to the first;
                                                // with no backward groups the pair ends without
                                                // inserting it.
                                                if( groupsByKey.size() > 0 )
                                                {
                                                    lineIndex++;
                                                    newLine = layout.lineFor( (byte) 3, lineIndex );
                                                    grpIdx = groups.size() - 1;
                                                    backwardPhase = 1;
                                                    break;
                                                }
                                                break phaseLoop;
                                        }
                                        groupLoop:
                                        while( true )
                                        {
                                            EdgeGroup grp;
                                            boolean singleSource;
                                            NodeRef groupNode;
                                            Object fwdPrev = null;
                                            Object bwdPrev = null;
                                            int isBackward;
                                            if( backwardPhase != 0 )
                                            {
                                                // When grpIdx drops below 0 every backward group of
                                                // this pair has been handled, and leaving groupLoop
                                                // also ends phaseLoop for the pair.
                                                if( grpIdx < 0 ) break;
                                                grp = (EdgeGroup) groups.get( grpIdx );
                                                // singleSource is worked out once per group from the
                                                // original edges' marks, before any hop of the group
                                                // exists.
                                                singleSource = allSingleSource( grp, marks );
                                                // The group is recorded in backwardGroups and
                                                // backwardByNode before its edges are wired, so
                                                // emitSegments and findBackwardEdge can reach every
                                                // backward group built.
                                                this.backwardGroups.add( grp );
                                                // The group node is placed on the newly inserted
                                                // line and stored in grp.node, which the chain
                                                // climb, findBackwardEdge and emitSegments read
                                                // later.
                                                groupNode = builder.addNode( newLine, grp.key );
                                                grp.node = groupNode;
                                                this.backwardByNode.put( groupNode, grp );
                                                // bwdPrev is the last backward group with this key
                                                // from an earlier pair, or null when this is the
                                                // first group for the key.
                                                bwdPrev = backwardChains.get( grp.key );
                                                isBackward = 1;
                                            }
                                            else
                                            {
                                                // idxCheck below 0 means every forward group of this
                                                // pair has been handled, so phase 1 moves on to the
                                                // lower line.
                                                if( idxCheck < 0 )
                                                {
                                                    phase = 1;
                                                    continue phaseLoop;
                                                }
                                                grp = (EdgeGroup) groups.get( grpIdx );
                                                singleSource = allSingleSource( grp, marks );
                                                this.forwardGroups.add( grp );
                                                groupNode = builder.addNode( newLine, grp.key );
                                                grp.node = groupNode;
                                                this.forwardByNode.put( groupNode, grp );
                                                // Only a forward group still listed in openGroups,
                                                // one with unresolved pending edges, counts as a
                                                // predecessor; a same-key group whose edges have all
                                                // been connected starts no chain.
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
                                                        // Forward groups leave linkBlock here and continue
                                                        // with the takeover code after it; only backward
                                                        // groups run the block below.
                                                        if( !abort ) break linkBlock;
                                                    }
                                                    if( !abort )
                                                    {
                                                        // backward group: chain it to the previous group with the same key
                                                        if( previous != null )
                                                        {
                                                            // Linking sets successor on the older group and
                                                            // partner on the newer one; the chain climb further
                                                            // down follows partner from newer to older groups.
                                                            prevGroup.successor = grp;
                                                            grp.partner = prevGroup;
                                                        }
                                                        // The chain entry is replaced even when there was no
                                                        // predecessor, so the next backward group with this
                                                        // key links to this one.
                                                        backwardChains.put( grp.key, grp );
                                                        Stop minTargetStop = null;
                                                        Stop maxTargetStop = null;
                                                        Stop minSourceStop = null;
                                                        Stop maxSourceStop = null;
                                                        EdgeRef lastEdge = null;
                                                        // sourceMarkers collect across edges that reuse the
                                                        // same source hop and are flushed onto that hop when
                                                        // a new hop starts or the edge list ends.
                                                        sourceMarkers.clear();
                                                        ListCursor edgeIt = grp.edges.firstCell();
                                                        int tally;
                                                        edgeLoop:
                                                        while( true )
                                                        {
                                                            if( edgeIt != null )
                                                            {
                                                                restMarkers.clear();
                                                                targetMarkers.clear();
                                                                EdgeRef ref = (EdgeRef) edgeIt.getValue();
                                                                int oneWay = layoutMap.getEdgeInfo( ref ).isOneWay() ? 1 : 0;
                                                                NodeRef src = ref.source();
                                                                // fwdPrev is reused here to hold the previous hop
                                                                // edge, so null means this is the group's first
                                                                // edge.
                                                                fwdPrev = lastEdge;
                                                                if( abort )
                                                                {
                                                                    isBackward = 0;
                                                                    continue directionLoop;
                                                                }
                                                                // A new hop from the group node is built when this
                                                                // is the group's first edge or its source differs
                                                                // from lastEdge.source(); otherwise the edge reuses
                                                                // lastEdge and its source markers pile up on that
                                                                // hop.
                                                                if( fwdPrev == null || src != lastEdge.source() )
                                                                {
                                                                    if( sourceMarkers.size() > 0 && lastEdge != null )
                                                                    {
                                                                        markers.put( lastEdge, sourceMarkers.toArray( new Marker[sourceMarkers.size()] ) );
                                                                        sourceMarkers.clear();
                                                                    }
                                                                    lastEdge = builder.addEdge( groupNode, src, ref, false, true );
                                                                    if( singleSource ) marks.put( lastEdge, EdgeMark.DEFAULT );
                                                                    // Source stops are read only when a new hop is
                                                                    // built; the lowest and highest later bound the
                                                                    // group's stop.
                                                                    if( useStops != 0 )
                                                                    {
                                                                        NodeLayout nodeLayout = layoutMap.getNodeLayout( src );
                                                                        if( nodeLayout != null )
                                                                        {
                                                                            Stop stop = nodeLayout.stop();
                                                                            if( stop != null )
                                                                            {
                                                                                int pos = stop.position();
                                                                                if( minSourceStop == null || minSourceStop.position() > pos ) minSourceStop = stop;
                                                                                if( maxSourceStop == null || maxSourceStop.position() < pos ) maxSourceStop = stop;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                if( markers != null )
                                                                {
                                                                    Marker[] carried = (Marker[]) edgeMarkers.get( ref );
                                                                    if( carried != null && carried.length > 0 )
                                                                    {
                                                                        // Carried markers are examined from the last one
                                                                        // back to the first, and each is sorted into one of
                                                                        // the three lists by its direction and whether the
                                                                        // edge is one-way.
                                                                        int markerIndex = carried.length - 1;
                                                                        do
                                                                        {
                                                                            if( markerIndex < 0 ) break;
                                                                            Direction direction = carried[markerIndex].direction();
                                                                            tally = oneWay;
                                                                            if( abort ) break edgeLoop;
                                                                            classify:
                                                                            {
                                                                                // Forward-opening markers (backward-opening for
                                                                                // one-way edges) go to sourceMarkers, for the shared
                                                                                // hop to the source. The opposite direction goes to
                                                                                // targetMarkers. Everything else goes to restMarkers.
                                                                                if( tally == 0 && direction.opensForward() || oneWay != 0 && direction.opensBackward() )
                                                                                {
                                                                                    sourceMarkers.add( carried[markerIndex] );
                                                                                    if( !abort ) break classify;
                                                                                }
                                                                                if( oneWay == 0 && direction.opensBackward() || oneWay != 0 && direction.opensForward() )
                                                                                {
                                                                                    targetMarkers.add( carried[markerIndex] );
                                                                                    if( abort ) restMarkers.add( carried[markerIndex] );
                                                                                }
                                                                                else
                                                                                {
                                                                                    restMarkers.add( carried[markerIndex] );
                                                                                }
                                                                            }
                                                                            markerIndex--;
                                                                        }
                                                                        while( !abort );
                                                                    }
                                                                }
                                                                // The forward key decides whether the rest of the
                                                                // route runs straight to the target or through the
                                                                // forward group that is still waiting for this edge.
                                                                Object fwdKey = layoutMap.getEdgeInfo( ref ).forwardKey();
                                                                EdgeGroup chainGrp = grp;
                                                                connect:
                                                                {
                                                                    // An edge without a forward key is routed straight
                                                                    // from its target into this group node. It keeps its
                                                                    // original mark and gets targetMarkers first, then
                                                                    // restMarkers.
                                                                    if( fwdKey == null )
                                                                    {
                                                                        EdgeRef routed = builder.addEdge( ref.target(), chainGrp.node, ref, true, false );
                                                                        if( marks != null ) marks.put( routed, marks.get( ref ) );
                                                                        chainGrp.routed.put( ref, routed );
                                                                        if( restMarkers.size() > 0 )
                                                                        {
                                                                            if( targetMarkers.size() > 0 )
                                                                            {
                                                                                targetMarkers.addAll( restMarkers );
                                                                                markers.put( routed, targetMarkers.toArray( new Marker[targetMarkers.size()] ) );
                                                                                if( !abort ) break connect;
                                                                            }
                                                                            markers.put( routed, restMarkers.toArray( new Marker[restMarkers.size()] ) );
                                                                            if( !abort ) break connect;
                                                                        }
                                                                        if( targetMarkers.size() <= 0 ) break connect;
                                                                        markers.put( routed, targetMarkers.toArray( new Marker[targetMarkers.size()] ) );
                                                                        if( !abort ) break connect;
                                                                    }
                                                                    // climb the backward chain down to the level of the open forward group
                                                                    EdgeGroup openGroup = (EdgeGroup) openGroups.get( fwdKey );
                                                                    // pos is the level of the open forward group's node.
                                                                    // Example: this group is at level 9, its partner at
                                                                    // 7, and that one's partner at 2, with the open
                                                                    // group at level 4. The climb bridges the level-7
                                                                    // node to the level-9 node, stops at the level-7
                                                                    // group because its partner's level 2 is not above
                                                                    // 4, and the open group is then joined to the
                                                                    // level-7 group.
                                                                    int pos = layoutMap.getNodeLayout( openGroup.node ).level();
                                                                    while( chainGrp.partner != null )
                                                                    {
                                                                        lhs = layoutMap.getNodeLayout( chainGrp.partner.node ).level();
                                                                        rhs = pos;
                                                                        if( abort ) continue compareLoop;
                                                                        if( lhs <= rhs ) break;
                                                                        // A chain bridge is built only once; later edges of
                                                                        // the group reuse it through chainGrp.edge, and it
                                                                        // is also stored as the partner's peerEdge, which
                                                                        // findForwardEdge falls back to.
                                                                        if( chainGrp.edge == null )
                                                                        {
                                                                            chainGrp.edge = chainGrp.partner.peerEdge = builder.addBridge( chainGrp.partner.node, chainGrp.node, ref );
                                                                            if( singleSource ) marks.put( chainGrp.edge, EdgeMark.DEFAULT );
                                                                        }
                                                                        chainGrp = chainGrp.partner;
                                                                        if( abort ) break;
                                                                    }
                                                                    // If the open group's node already has an edge to
                                                                    // the chain group, for instance from an earlier edge
                                                                    // with the same pair of keys, that edge is reused
                                                                    // instead of building a second bridge.
                                                                    EdgeRef routed = openGroup.node.edgeTo( chainGrp.node );
                                                                    mergeMarkers:
                                                                    {
                                                                        attach:
                                                                        {
                                                                            if( routed == null )
                                                                            {
                                                                                routed = builder.addBridge( openGroup.node, chainGrp.node, ref );
                                                                                if( singleSource ) marks.put( routed, EdgeMark.DEFAULT );
                                                                                // A freshly built bridge takes this edge's
                                                                                // restMarkers as they are, with nothing to merge.
                                                                                if( restMarkers.size() <= 0 ) break attach;
                                                                                markers.put( routed, restMarkers.toArray( new Marker[restMarkers.size()] ) );
                                                                                if( !abort ) break attach;
                                                                            }
                                                                            if( restMarkers.size() > 0 )
                                                                            {
                                                                                // When the bridge already exists, its stored markers
                                                                                // are added after the new ones in reverse order and
                                                                                // the combined array replaces them. Example: rest
                                                                                // [a] and existing [x, y] give [a, y, x].
                                                                                Marker[] existing = (Marker[]) markers.get( routed );
                                                                                if( existing != null )
                                                                                {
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
                                                                                markers.put( routed, restMarkers.toArray( new Marker[restMarkers.size()] ) );
                                                                            }
                                                                        }
                                                                        // The bridge is recorded for this edge on both
                                                                        // groups, so findForwardEdge and findBackwardEdge
                                                                        // pick it for this edge rather than falling back to
                                                                        // peerEdge or edge.
                                                                        openGroup.routed.put( ref, routed );
                                                                        chainGrp.routed.put( ref, routed );
                                                                        // Removing the edge from pending marks it as
                                                                        // connected; pendingKeys is kept in step with
                                                                        // pending.
                                                                        openGroup.pending.remove( ref );
                                                                        openGroup.pendingKeys.remove( ref );
                                                                    }
                                                                    // With no pending edges left the open group is
                                                                    // dropped from openGroups, so a later forward group
                                                                    // with the same key starts a new chain instead of
                                                                    // taking over.
                                                                    if( openGroup.pending.isEmpty() ) openGroups.remove( fwdKey );
                                                                }
                                                                // Target stops are read for every edge of the group,
                                                                // including repeats of the same target.
                                                                if( useStops != 0 )
                                                                {
                                                                    NodeLayout nodeLayout = layoutMap.getNodeLayout( ref.target() );
                                                                    if( nodeLayout != null )
                                                                    {
                                                                        Stop stop = nodeLayout.stop();
                                                                        if( stop != null )
                                                                        {
                                                                            int pos = stop.position();
                                                                            // minTargetStop and maxTargetStop track the lowest
                                                                            // and highest stop among targets, minSourceStop and
                                                                            // maxSourceStop among sources.
                                                                            if( minTargetStop == null || minTargetStop.position() > pos ) minTargetStop = stop;
                                                                            if( maxTargetStop == null || maxTargetStop.position() < pos ) maxTargetStop = stop;
                                                                        }
                                                                    }
                                                                }
                                                                // Every edge of the group is listed for clearing,
                                                                // whether it went through a chain or straight to its
                                                                // target.
                                                                if( allOutEdges.add( ref ) ) outEdgeList.add( ref );
                                                                edgeIt = edgeIt.next();
                                                                if( !abort ) continue;
                                                            }
                                                            tally = sourceMarkers.size();
                                                            break;
                                                        }
                                                        // The final run of edges on one source hop gets its
                                                        // source markers here, since the flush inside the
                                                        // loop only fires when a new hop starts.
                                                        if( tally > 0 && lastEdge != null )
                                                        {
                                                            markers.put( lastEdge, sourceMarkers.toArray( new Marker[sourceMarkers.size()] ) );
                                                            sourceMarkers.clear();
                                                        }
                                                        if( useStops != 0 )
                                                        {
                                                            // middle of the far stops, clamped to the range of the near stops
                                                            int mid;
                                                            clampMid:
                                                            {
                                                                if( minTargetStop != null )
                                                                {
                                                                    // Example: target stops at 4 and 9 give mid 6 by
                                                                    // integer division of 13 by 2; with source stops
                                                                    // spanning 7 to 8 it is raised to 7, and with
                                                                    // sources spanning 2 to 5 it is lowered to 5.
                                                                    mid = ( minTargetStop.position() + maxTargetStop.position() ) / 2;
                                                                    if( minSourceStop != null )
                                                                    {
                                                                        if( mid < minSourceStop.position() )
                                                                        {
                                                                            mid = minSourceStop.position();
                                                                            if( !abort ) break clampMid;
                                                                        }
                                                                        if( mid > maxSourceStop.position() ) mid = maxSourceStop.position();
                                                                    }
                                                                }
                                                                else if( minSourceStop != null ) mid = minSourceStop.position();
                                                                else mid = -1;
                                                            }
                                                            // mid stays -1 only when neither a source nor a
                                                            // target had a stop; then, or when stopAt returns
                                                            // null, the group node gets no stop.
                                                            if( mid > -1 )
                                                            {
                                                                Stop stop = this.scale.stopAt( mid );
                                                                // The group node's layout is cast to
                                                                // MutableConstraint to store the stop, so layoutMap
                                                                // has to return that type for nodes the builder
                                                                // adds.
                                                                if( stop != null ) ( (MutableConstraint) layoutMap.getNodeLayout( groupNode ) ).setStop( stop );
                                                            }
                                                        }
                                                        // Counting grpIdx down and setting backwardPhase
                                                        // keeps the next groupLoop pass on the backward
                                                        // branch, which ends the pair once grpIdx drops
                                                        // below 0.
                                                        grpIdx--;
                                                        if( abort ) break groupLoop;
                                                        backwardPhase = 1;
                                                        break directionLoop;
                                                    }
                                                }
                                                // forward group: take over the pending edges of an open group with the same key
                                                if( previous != null )
                                                {
                                                    // The bridge from the older group's node to the new
                                                    // one is tagged with the older group's first pending
                                                    // edge, or null if it had none, and becomes the new
                                                    // group's edge and the older group's peerEdge.
                                                    EdgeRef firstPending = prevGroup.pending.isEmpty() ? null : (EdgeRef) prevGroup.pending.iterator().next();
                                                    EdgeRef bridge = builder.addBridge( prevGroup.node, groupNode, firstPending );
                                                    if( singleSource ) marks.put( bridge, EdgeMark.DEFAULT );
                                                    grp.edge = bridge;
                                                    prevGroup.peerEdge = bridge;
                                                    grp.partner = prevGroup;
                                                    prevGroup.successor = grp;
                                                    // Pending edges move to the new group in their
                                                    // stored order, with pendingKeys dropping any repeat
                                                    // so no edge is pending twice.
                                                    for( EdgeRef pendingEdge : (List<EdgeRef>) prevGroup.pending )
                                                    {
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
                                                    // The older group's pending collections are emptied
                                                    // and set to null, so from here on only the new
                                                    // group tracks those edges.
                                                    prevGroup.pending.clear();
                                                    prevGroup.pending = null;
                                                    prevGroup.pendingKeys.clear();
                                                    prevGroup.pendingKeys = null;
                                                }
                                                Stop minTargetStop = null;
                                                Stop maxTargetStop = null;
                                                Stop minSourceStop = null;
                                                Stop maxSourceStop = null;
                                                EdgeRef lastEdge = null;
                                                // targetMarkers collect across edges that reuse the
                                                // same target hop and are written onto that hop when
                                                // a new hop starts or the list ends.
                                                targetMarkers.clear();
                                                ListCursor edgeIt = grp.edges.firstCell();
                                                while( true )
                                                {
                                                    if( edgeIt != null )
                                                    {
                                                        EdgeRef ref = (EdgeRef) edgeIt.getValue();
                                                        boolean oneWay = layoutMap.getEdgeInfo( ref ).isOneWay();
                                                        restMarkers.clear();
                                                        NodeRef target = ref.target();
                                                        // bwdPrev is reused to hold the previous hop edge;
                                                        // null marks the group's first edge.
                                                        bwdPrev = lastEdge;
                                                        if( abort )
                                                        {
                                                            isBackward = 1;
                                                            break;
                                                        }
                                                        // A new hop into the group node is built when this
                                                        // is the first edge or its target differs from
                                                        // lastEdge.target(); otherwise the edge reuses the
                                                        // previous hop.
                                                        if( bwdPrev == null || target != lastEdge.target() )
                                                        {
                                                            if( targetMarkers.size() > 0 && lastEdge != null )
                                                            {
                                                                markers.put( lastEdge, targetMarkers.toArray( new Marker[targetMarkers.size()] ) );
                                                                targetMarkers.clear();
                                                            }
                                                            lastEdge = builder.addEdge( target, groupNode, ref, true, false );
                                                            if( singleSource ) marks.put( lastEdge, EdgeMark.DEFAULT );
                                                            if( useStops != 0 )
                                                            {
                                                                NodeLayout nodeLayout = layoutMap.getNodeLayout( target );
                                                                if( nodeLayout != null )
                                                                {
                                                                    Stop stop = nodeLayout.stop();
                                                                    if( stop != null )
                                                                    {
                                                                        int pos = stop.position();
                                                                        if( minTargetStop == null || minTargetStop.position() > pos ) minTargetStop = stop;
                                                                        if( maxTargetStop == null || maxTargetStop.position() < pos ) maxTargetStop = stop;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        attachEdge:
                                                        {
                                                            boolean added;
                                                            pendingCheck:
                                                            {
                                                                if( markers != null )
                                                                {
                                                                    Marker[] carried = (Marker[]) edgeMarkers.get( ref );
                                                                    if( carried != null && carried.length > 0 )
                                                                    {
                                                                        int markerIndex = carried.length - 1;
                                                                        do
                                                                        {
                                                                            if( markerIndex < 0 ) break;
                                                                            added = oneWay;
                                                                            if( abort ) break pendingCheck;
                                                                            // Forward groups sort into two buckets only:
                                                                            // backward-opening markers, or forward-opening ones
                                                                            // for one-way edges, go to targetMarkers, and
                                                                            // everything else goes to restMarkers.
                                                                            if( !added && carried[markerIndex].direction().opensBackward()
                                                                                    || oneWay && carried[markerIndex].direction().opensForward() )
                                                                            {
                                                                                targetMarkers.add( carried[markerIndex] );
                                                                                if( abort ) restMarkers.add( carried[markerIndex] );
                                                                            }
                                                                            else
                                                                            {
                                                                                restMarkers.add( carried[markerIndex] );
                                                                            }
                                                                            markerIndex--;
                                                                        }
                                                                        while( !abort );
                                                                    }
                                                                }
                                                                // An edge without a backward key is finished here
                                                                // with a direct edge from the group node to its
                                                                // source, carrying restMarkers and the original
                                                                // mark. Otherwise it becomes pending; its
                                                                // restMarkers are not stored in this phase, and the
                                                                // backward group that picks it up sorts its carried
                                                                // markers again.
                                                                if( layoutMap.getEdgeInfo( ref ).backwardKey() == null )
                                                                {
                                                                    EdgeRef routed = builder.addEdge( groupNode, ref.source(), ref, false, true );
                                                                    grp.routed.put( ref, routed );
                                                                    if( marks != null ) marks.put( routed, marks.get( ref ) );
                                                                    if( restMarkers.size() <= 0 ) break attachEdge;
                                                                    markers.put( routed, restMarkers.toArray( new Marker[restMarkers.size()] ) );
                                                                    if( !abort ) break attachEdge;
                                                                }
                                                                // pendingKeys.add returns false for an edge already
                                                                // pending in this group, so a repeated edge is not
                                                                // queued twice.
                                                                added = grp.pendingKeys.add( ref );
                                                            }
                                                            if( added ) grp.pending.add( ref );
                                                        }
                                                        // Source stops are read for every edge of the
                                                        // forward group, repeats included.
                                                        if( useStops != 0 )
                                                        {
                                                            NodeLayout nodeLayout = layoutMap.getNodeLayout( ref.source() );
                                                            if( nodeLayout != null )
                                                            {
                                                                Stop stop = nodeLayout.stop();
                                                                if( stop != null )
                                                                {
                                                                    int pos = stop.position();
                                                                    if( minSourceStop == null || minSourceStop.position() > pos ) minSourceStop = stop;
                                                                    if( maxSourceStop == null || maxSourceStop.position() < pos ) maxSourceStop = stop;
                                                                }
                                                            }
                                                        }
                                                        if( allOutEdges.add( ref ) ) outEdgeList.add( ref );
                                                        edgeIt = edgeIt.next();
                                                        if( !abort ) continue;
                                                    }
                                                    if( targetMarkers.size() > 0 && lastEdge != null )
                                                    {
                                                        markers.put( lastEdge, targetMarkers.toArray( new Marker[targetMarkers.size()] ) );
                                                        targetMarkers.clear();
                                                    }
                                                    // A group with pending edges becomes the open group
                                                    // for its key, replacing any older entry, so a later
                                                    // backward group with the same key can connect to
                                                    // it.
                                                    if( !grp.pending.isEmpty() ) openGroups.put( grp.key, grp );
                                                    if( useStops != 0 )
                                                    {
                                                        int mid;
                                                        clampMid:
                                                        {
                                                            if( minSourceStop != null )
                                                            {
                                                                // Example: source stops at 2 and 10 give mid 6; with
                                                                // target stops spanning 7 to 9 it is raised to 7.
                                                                // With only target stops, the lowest target stop is
                                                                // used.
                                                                mid = ( minSourceStop.position() + maxSourceStop.position() ) / 2;
                                                                if( minTargetStop != null )
                                                                {
                                                                    if( mid < minTargetStop.position() )
                                                                    {
                                                                        mid = minTargetStop.position();
                                                                        if( !abort ) break clampMid;
                                                                    }
                                                                    if( mid > maxTargetStop.position() ) mid = maxTargetStop.position();
                                                                }
                                                            }
                                                            else if( minTargetStop != null ) mid = minTargetStop.position();
                                                            else mid = -1;
                                                        }
                                                        if( mid > -1 )
                                                        {
                                                            Stop stop = this.scale.stopAt( mid );
                                                            if( stop != null ) ( (MutableConstraint) layoutMap.getNodeLayout( groupNode ) ).setStop( stop );
                                                        }
                                                    }
                                                    // After each forward group the machine returns to
                                                    // phase 0, which reloads idxCheck from grpIdx and
                                                    // either handles the next group or moves on to the
                                                    // lower line.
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
                                    // This increment moves past the pair, and together with the
                                    // increments for inserted lines the next pair starts at the
                                    // original lower line. Example: pair (0,1) with both kinds of
                                    // group inserts a forward line at 1, pushing lower to 2, then
                                    // a backward line at 2, pushing lower to 3; lineIndex ends at
                                    // 3.
                                    lineIndex++;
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
            // Every edge placed in a group is cleared from the graph, from the last listed back to
            // the first; emitSegments later rebuilds their paths from the group hops.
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
     * Accepts only edges whose metrics kind has code 1 or 2; an edge with no layoutMap, no edge
     * info or no metrics is rejected.
     */
    private static boolean isStrongEdge( LayoutMap layoutMap, EdgeRef ref )
    {
        if( layoutMap != null && layoutMap.getEdgeInfo( ref ) != null && layoutMap.getEdgeInfo( ref ).metrics() != null )
        {
            byte code = layoutMap.getEdgeInfo( ref ).metrics().kind().code();
            return code == 1 || code == 2;
        }
        return false;
    }

    /**
     * Falls back to a weight of 0 when the edge has no info or metrics, which gives routeEdge a
     * spacing input of 0.
     */
    private static double edgeWeight( LayoutMap layoutMap, EdgeRef ref )
    {
        if( layoutMap != null && layoutMap.getEdgeInfo( ref ) != null && layoutMap.getEdgeInfo( ref ).metrics() != null )
        {
            return layoutMap.getEdgeInfo( ref ).metrics().weight();
        }
        return 0.0;
    }

    /**
     * Rebuilds the paths of all grouped edges from the hops routeEdges built, forward groups first
     * and then backward groups, and finally unpins every pinned group node. store collects
     * PointKeys for points of groups with more than one edge, and such points are kept from having
     * a smaller y than the point before them in a path.
     */
    public void emitSegments( RoutingGraph g, RouteLayout la, LayoutMap layoutMap, HashSet store )
    {
        boolean abort = RouterFlags.abort;
        // Scratch list of the points collected from one edge's hops, cleared before each walk.
        List hopPoints = new ArrayList( 50 );
        ListCursor groupCursor = this.forwardGroups.firstCell();
        EdgeGroup group = null;
        ListCursor edgeCursor = null;
        EdgeRef ref = null;
        boolean mz = false;
        PathBuilder path = null;
        NodeRef nodeA = null;
        NodeRef nodeB = null;
        int phase;
        forwardLoop:
        while( true )
        {
            ListCursor next;
            if( groupCursor != null )
            {
                group = (EdgeGroup) groupCursor.getValue();
                next = group.edges.firstCell();
                if( !abort )
                {
                    edgeCursor = next;
                    while( edgeCursor != null )
                    {
                        ref = (EdgeRef) edgeCursor.getValue();
                        // An edge the graph already reports as routed keeps its current path and
                        // gets the new points appended; otherwise it is detached and its path
                        // reset first.
                        mz = g.isRouted( ref );
                        if( abort )
                        {
                            phase = 1;
                            break forwardLoop;
                        }
                        if( !mz )
                        {
                            g.detach( ref );
                            path = g.pathOf( ref );
                            path.reset();
                            if( abort ) path = g.pathOf( ref );
                        }
                        else
                        {
                            path = g.pathOf( ref );
                        }
                        // walk the bundled hops of this edge and collect their points
                        EdgeRef hop = group.node.edgeBetween( ref.target() );
                        hopPoints.clear();
                        // The walk starts at the group node's edge toward the edge's target and
                        // moves on through findForwardEdge from each hop's source until that
                        // returns null, at the edge's own source or at a node no forward group
                        // owns.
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
                                // A hop whose target is the edge's own target contributes its
                                // start point to the front of the path instead of to hopPoints.
                                if( nodeA == nodeB )
                                {
                                    path.pushFront( hopPath.startPoint() );
                                    if( !abort ) break addStart;
                                }
                                Point pt = g.startPoint( hop );
                                hopPoints.add( pt );
                                // Points are recorded in store only for groups that bundle several
                                // edges; points of a single-edge group are not marked shared.
                                if( group.edges.size() > 1 ) store.add( new PointKey( ref, pt, null ) );
                            }
                            int i1 = 0;
                            while( true )
                            {
                                copyPoints:
                                {
                                    if( i1 < hopPath.size() )
                                    {
                                        hopPoints.add( hopPath.get( i1 ) );
                                        i1++;
                                        if( abort ) break copyPoints;
                                        if( !abort ) continue;
                                    }
                                    // After the hop's interior points, a hop starting at the
                                    // edge's own source pushes its end point onto the back of the
                                    // path and adds no end point to hopPoints.
                                    if( hop.source() == ref.source() )
                                    {
                                        path.pushBack( hopPath.endPoint() );
                                        if( !abort ) break;
                                    }
                                }
                                Point pt = g.endPoint( hop );
                                hopPoints.add( pt );
                                if( group.edges.size() > 1 ) store.add( new PointKey( ref, pt, null ) );
                                break;
                            }
                            hop = findForwardEdge( hop.source(), ref );
                            if( abort ) break;
                        }
                        // hopPoints are appended in collection order, with the edge's start point
                        // as the first reference for the y check and the duplicate check.
                        Point last = g.startPoint( ref );
                        int i1 = 0;
                        while( i1 < hopPoints.size() )
                        {
                            Point pt = (Point) hopPoints.get( i1 );
                            mz = store.contains( new PointKey( ref, pt, null ) );
                            if( abort )
                            {
                                phase = 1;
                                break forwardLoop;
                            }
                            // A shared point with a smaller y than the previous point is moved to
                            // that y, and the moved point is recorded as shared too. Example:
                            // after (10,50), a shared (30,40) becomes (30,50).
                            if( mz && pt.y < last.y )
                            {
                                pt = new Point( pt.x, last.y );
                                store.add( new PointKey( ref, pt, null ) );
                            }
                            // Points equal to the previous one are skipped, so consecutive hops
                            // that meet at one point add it only once.
                            if( !last.equals( pt ) ) path.append( pt.x, pt.y );
                            last = pt;
                            i1++;
                            if( abort ) break;
                        }
                        edgeCursor = edgeCursor.next();
                        if( abort ) break;
                    }
                    groupCursor = groupCursor.next();
                    if( !abort ) continue;
                    next = this.backwardGroups.firstCell();
                }
            }
            else
            {
                // With no forward groups at all, the same cursor moves straight to the backward
                // groups, starting in phase 0.
                next = this.backwardGroups.firstCell();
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
                        // Phase 0 picks the next backward group and its first edge, phase 1
                        // prepares the current edge's path as the forward pass does, and phase 2
                        // walks its hops.
                        switch( phase )
                        {
                            case 0:
                                if( groupCursor != null )
                                {
                                    group = (EdgeGroup) groupCursor.getValue();
                                    next = group.edges.firstCell();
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
                                    path = g.pathOf( ref );
                                    path.reset();
                                    if( abort ) path = g.pathOf( ref );
                                }
                                else
                                {
                                    path = g.pathOf( ref );
                                }
                                // Backward walks start at the group node's edge toward the edge's
                                // source and continue from each hop's target.
                                nodeA = group.node;
                                nodeB = ref.source();
                                phase = 2;
                                continue;
                            default:
                            {
                                EdgeRef hop = nodeA.edgeTo( nodeB );
                                hopPoints.clear();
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
                                        // A hop whose source is the edge's own source pushes its
                                        // end point onto the back of the path rather than into
                                        // hopPoints.
                                        if( nodeA == nodeB )
                                        {
                                            path.pushBack( hopPath.endPoint() );
                                            if( !abort ) break addEnd;
                                        }
                                        Point pt = g.endPoint( hop );
                                        hopPoints.add( pt );
                                        if( group.edges.size() > 1 ) store.add( new PointKey( ref, pt, null ) );
                                    }
                                    // Interior points are collected from last to first, and the
                                    // list is later replayed from its end, so each hop's points
                                    // reach the path in their stored order while the hops come in
                                    // reverse walk order.
                                    int i2 = hopPath.size() - 1;
                                    while( true )
                                    {
                                        copyBack:
                                        {
                                            if( i2 >= 0 )
                                            {
                                                hopPoints.add( hopPath.get( i2 ) );
                                                i2--;
                                                if( abort ) break copyBack;
                                                if( !abort ) continue;
                                            }
                                            // Reaching a hop whose target is the edge's own target
                                            // pushes that hop's start point onto the front of the
                                            // path and skips its start point in hopPoints.
                                            if( hop.target() == ref.target() )
                                            {
                                                path.pushFront( hopPath.startPoint() );
                                                if( !abort ) break;
                                            }
                                        }
                                        Point pt = g.startPoint( hop );
                                        hopPoints.add( pt );
                                        if( group.edges.size() > 1 ) store.add( new PointKey( ref, pt, null ) );
                                        break;
                                    }
                                    // findBackwardEdge returns null at the edge's target, at a
                                    // node without a backward group, or when the next edge leads
                                    // into a forward group node, and any of these ends the walk.
                                    hop = findBackwardEdge( hop.target(), ref );
                                    if( abort ) break;
                                }
                                // The reference point is the path's current last point, or the
                                // edge's start point when the path is empty.
                                Point last = path.size() > 0 ? path.get( path.size() - 1 ) : g.startPoint( ref );
                                int i2 = hopPoints.size() - 1;
                                // Replaying hopPoints from the end applies the same shared-point
                                // lift and duplicate skip as the forward pass.
                                while( i2 >= 0 )
                                {
                                    Point pt = (Point) hopPoints.get( i2 );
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
                                    if( !last.equals( pt ) ) path.append( pt.x, pt.y );
                                    last = pt;
                                    i2--;
                                    if( abort ) break;
                                }
                                edgeCursor = edgeCursor.next();
                                if( abort ) break groupDone;
                                break;
                            }
                        }
                        // After a walk the next edge of the group is loaded and the machine
                        // restarts in phase 1; a finished group moves the cursor to the next group
                        // in phase 0.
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
                // Once every backward group is done, the cursor restarts at the forward groups so
                // their nodes can be unpinned, followed by the backward groups.
                next = this.forwardGroups.firstCell();
            }
            groupCursor = next;
            // release the pinned group nodes
            while( true )
            {
                if( groupCursor != null )
                {
                    pinNode = ( (EdgeGroup) groupCursor.getValue() ).node;
                    // Only nodes the graph reports as pinned are unpinned; nothing else about the
                    // group nodes changes here.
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
                groupCursor = this.backwardGroups.firstCell();
                pinPhase = 0;
                break;
            }
            break;
        }
        // The same unpinning runs over the backward groups: pinPhase 0 fetches the group, 1 checks
        // whether its node is pinned, and 2 unpins it and advances.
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
     * True for a near-vertical step whose y decreases from k1 to k2, for example (0,100) to
     * (0,40).
     */
    private static boolean isDownwardStep( Point k1, Point k2 )
    {
        return isVertical( k1, k2 ) && k1.y > k2.y;
    }

    /**
     * True for a near-vertical step whose y increases from k1 to k2, for example (0,40) to
     * (0,100).
     */
    private static boolean isUpwardStep( Point k1, Point k2 )
    {
        return isVertical( k1, k2 ) && k1.y < k2.y;
    }

    /**
     * Near-vertical means dy exceeds dx and dx/dy is below EPSILON. Equal points give dx = dy = 0
     * and fail the first test, so a zero-length step is neither vertical nor horizontal, and the
     * division only runs with a positive dy.
     */
    private static boolean isVertical( Point k1, Point k2 )
    {
        double dx = Math.abs( k1.x - k2.x );
        double dy = Math.abs( k1.y - k2.y );
        return dx < dy && dx / dy < EPSILON;
    }

    /**
     * The horizontal mirror of isVertical: dx must exceed dy and dy/dx stay below EPSILON, so
     * (0,0) to (50,0.01) qualifies with a ratio of 0.0002.
     */
    private static boolean isHorizontal( Point k1, Point k2 )
    {
        double dx = Math.abs( k1.x - k2.x );
        double dy = Math.abs( k1.y - k2.y );
        return dx > dy && dy / dx < EPSILON;
    }

    /**
     * Bevels the paths of eligible edges one by one through routeEdge, which reads store to find
     * points marked as shared.
     */
    public void routeAllEdges( RoutingGraph g, LayoutMap layoutMap, HashSet store, SpacingFunction spacing )
    {
        boolean abort = RouterFlags.abort;
        EdgeCursor it = g.edges();
        while( it.hasMore() )
        {
            EdgeRef ref = it.current();
            EdgeInfo info = layoutMap.getEdgeInfo( ref );
            // Only edges that are not fixed, join different levels, have at least one group key
            // and are strong are rerouted. Every edge is expected to have a result in layoutMap.
            if( !ref.isFixed() &&
                    !sharesLevel( ref, layoutMap ) &&
                    ( info.forwardKey() != null ||
                            info.backwardKey() != null ) &&
                    isStrongEdge( layoutMap, ref ) ) routeEdge( ref, g, layoutMap, store, spacing );
            it.advance();
            if( abort ) break;
        }
    }

    /**
     * Compares the levels of the edge's two end nodes; both need a node layout in layoutMap.
     */
    private static boolean sharesLevel( EdgeRef ref, LayoutMap layoutMap )
    {
        return layoutMap.getNodeLayout( ref.target() ).level() == layoutMap.getNodeLayout( ref.source() ).level();
    }

    /**
     * Adds pt unless it equals the current last point by Point.equals, so repeated corners
     * produced by the bevel steps collapse into one.
     */
    private static void appendPoint( SegmentList out, Point pt )
    {
        if( out.isEmpty() || !out.last().equals( pt ) ) out.add( pt );
    }

    /**
     * Adds a new point at (x, y) unless the last point has exactly those coordinates; a null last
     * point always leads to an add.
     */
    private static void appendCoords( SegmentList out, double x, double y )
    {
        Point rawLast = (Point) out.last();
        if( rawLast == null || rawLast.x != x || rawLast.y != y ) out.add( new Point( x, y ) );
    }

    /**
     * Uses the same metrics-kind test as isStrongEdge; a priority edge is beveled at an upward
     * step into a horizontal whether or not its points are shared.
     */
    private static boolean isPriorityEdge( EdgeRef ref, LayoutMap layoutMap )
    {
        if( layoutMap != null && layoutMap.getEdgeInfo( ref ) != null && layoutMap.getEdgeInfo( ref ).metrics() != null )
        {
            byte code = layoutMap.getEdgeInfo( ref ).metrics().kind().code();
            return code == 1 || code == 2;
        }
        return false;
    }

    /**
     * Replaces sharp vertical-horizontal-vertical steps of the edge path by beveled bends.
     */
    private static void routeEdge( EdgeRef ref, RoutingGraph g, LayoutMap layoutMap, HashSet store, SpacingFunction spacing )
    {
        boolean abort = RouterFlags.abort;
        SegmentList path = g.segmentsOf( ref );
        // A path with fewer than four points is left as it is, since the pattern needs pending
        // plus three following points.
        if( path.size() < 4 )
        {
            return;
        }
        Point[] pts = (Point[]) path.toArray( new Point[path.size()] );
        boolean priority = isPriorityEdge( ref, layoutMap );
        // offset is the bevel size from the spacing function. For weight 10 the function receives
        // 10 / SQRT_2, about 7.07; with no metrics it receives 0.
        double offset = spacing.apply( edgeWeight( layoutMap, ref ) / SQRT_2 );
        SegmentList beveled = new SegmentList();
        // pending is the point still to be written. Output lags one step behind, so a bend can
        // replace pending before it is written.
        Point pending = pts[0];
        // held keeps seg fixed across passes while the path runs horizontally, so a chain of
        // collinear horizontal points collapses into one segment from heldPoint to the far end.
        Point heldPoint = null;
        boolean held = false;
        int patIdx = 1;
        // Each pass looks at pending and the three points after it.
        while( patIdx + 2 < pts.length )
        {
            Point seg = held ? heldPoint : pts[patIdx];
            Point next = pts[patIdx + 1];
            Point after = pts[patIdx + 2];
            held = false;
            step:
            {
                // Two vertical steps in a row: an upward run writes pending and advances it, an
                // upward step followed by a downward one writes pending but keeps it, and any
                // other vertical pair writes nothing and keeps pending.
                if( isVertical( pending, seg ) && isVertical( seg, next ) )
                {
                    // Straight upward run: write pending and move on.
                    if( isUpwardStep( pending, seg ) && isUpwardStep( seg, next ) )
                    {
                        appendPoint( beveled, pending );
                        pending = seg;
                        if( !abort ) break step;
                    }
                    if( !isUpwardStep( pending, seg ) || !isDownwardStep( seg, next ) ) break step;
                    appendPoint( beveled, pending );
                    if( !abort ) break step;
                }
                // Two horizontal steps in a row hold seg, so the next pass compares it with the
                // following point and the middle point drops out. Example: seg (0,100), next
                // (20,100), after (50,100) make the next pass use seg (0,100) with next (50,100).
                if( isHorizontal( seg, next ) && isHorizontal( next, after ) )
                {
                    heldPoint = seg;
                    held = true;
                    if( !abort ) break step;
                }
                // A bevel is considered only for an upward step into a horizontal, and only when
                // the edge is a priority edge or seg or next is a shared point in store.
                if( ( priority || store.contains( new PointKey( ref, seg, null ) ) || store.contains( new PointKey( ref, next, null ) ) )
                        && isUpwardStep( pending, seg ) && isHorizontal( seg, next ) )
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
                        // span is the horizontal run length and stepHeight the rise from pending
                        // to seg; together they pick one of three bevel sizes below.
                        double span = Math.abs( seg.x - next.x );
                        double stepHeight = Math.abs( pending.y - seg.y );
                        bend:
                        {
                            // Full bevel when the horizontal span exceeds 3 * offset and the
                            // rise exceeds offset. Example: offset 5, seg (0,100), next (40,100):
                            // writes (0,95), (5,100) and (35,100), then continues from (40,105).
                            if( span > 3.0 * offset && stepHeight > offset )
                            {
                                appendPoint( beveled, pending );
                                appendCoords( beveled, seg.x, seg.y - offset );
                                if( seg.x < next.x )
                                {
                                    appendCoords( beveled, seg.x + offset, seg.y );
                                    appendCoords( beveled, next.x - offset, next.y );
                                    if( abort )
                                    {
                                        appendCoords( beveled, seg.x - offset, seg.y );
                                        appendCoords( beveled, next.x + offset, next.y );
                                    }
                                }
                                else
                                {
                                    appendCoords( beveled, seg.x - offset, seg.y );
                                    appendCoords( beveled, next.x + offset, next.y );
                                }
                                pending = new Point( next.x, next.y + offset );
                                appendPoint( beveled, pending );
                                if( !abort ) break bend;
                            }
                            // For shorter runs or lower rises, half the horizontal span is
                            // compared with the rise instead.
                            double half = span / 2.0;
                            appendPoint( beveled, pending );
                            double rise = Math.abs( pending.y - seg.y );
                            if( half > rise )
                            {
                                // When half the span exceeds the rise, the corners are cut by 80
                                // percent of the rise. Example with offset 12: pending (0,90), seg
                                // (0,100), next (30,100); span 30 is not above 36, half 15 exceeds
                                // rise 10, inset 8, so (0,92), (8,100) and (22,100) are written
                                // and pending becomes (30,108).
                                double inset = rise * 0.8;
                                appendCoords( beveled, seg.x, seg.y - inset );
                                if( seg.x < next.x )
                                {
                                    appendCoords( beveled, seg.x + inset, seg.y );
                                    appendCoords( beveled, next.x - inset, next.y );
                                    if( abort )
                                    {
                                        appendCoords( beveled, seg.x - inset, seg.y );
                                        appendCoords( beveled, next.x + inset, next.y );
                                    }
                                }
                                else
                                {
                                    appendCoords( beveled, seg.x - inset, seg.y );
                                    appendCoords( beveled, next.x + inset, next.y );
                                }
                                pending = new Point( next.x, next.y + inset );
                                appendPoint( beveled, pending );
                                if( !abort ) break bend;
                            }
                            // Otherwise a single diagonal replaces both corners, cut at half the
                            // span. Example: pending (0,60), seg (0,100), next (20,100); half 10
                            // does not exceed rise 40, so (0,90) is written and pending becomes
                            // (20,110).
                            appendCoords( beveled, seg.x, seg.y - half );
                            pending = new Point( next.x, next.y + half );
                        }
                        // The extra increment skips next, whose corner the bevel has replaced;
                        // with the loop's own increment the window moves two points.
                        ++patIdx;
                        if( !abort ) break step;
                    }
                    // No upward step follows the horizontal, so pending is written unchanged and
                    // seg becomes the next pending point.
                    appendPoint( beveled, pending );
                    pending = seg;
                    if( abort )
                    {
                        appendPoint( beveled, pending );
                        pending = seg;
                    }
                }
                else
                {
                    // Any other pattern writes pending and advances by one point.
                    appendPoint( beveled, pending );
                    pending = seg;
                }
            }
            // This is the same condition that ends the loop, so it always runs on the final pass.
            // It flushes pending and the remaining points, so the path's last point is always
            // kept.
            if( patIdx + 3 >= pts.length )
            {
                // The final flush writes pending and the one or two points after the window
                // position, and appendPoint drops any that repeat the last written point.
                appendPoint( beveled, pending );
                appendPoint( beveled, pts[patIdx + 1] );
                if( patIdx + 2 < pts.length ) appendPoint( beveled, pts[patIdx + 2] );
            }
            ++patIdx;
            if( abort ) break;
        }
        // The beveled list replaces the edge's points in the graph.
        g.setPoints( ref, beveled );
    }

    private EdgeRef findForwardEdge( NodeRef node, EdgeRef edge )
    {
        // Continues a forward walk from a node: null once the node is the edge's source or no
        // forward group owns it, otherwise the group's edge recorded for this specific edge or,
        // failing that, the group's peerEdge.
        if( node == edge.source() ) return null;
        else
        {
            EdgeGroup grp = (EdgeGroup) this.forwardByNode.get( node );
            if( grp == null ) return null;
            else
            {
                EdgeRef found = (EdgeRef) grp.routed.get( edge );
                return found != null ? found : grp.peerEdge;
            }
        }
    }

    private EdgeRef findBackwardEdge( NodeRef node, EdgeRef edge )
    {
        // Continues a backward walk: null at the edge's target or at a node no backward group
        // owns; otherwise the group's edge recorded for this edge, else its chain edge, turned
        // into null when it leads into a forward group node so the walk stops there.
        if( node == edge.target() ) return null;
        else
        {
            EdgeGroup grp = (EdgeGroup) this.backwardByNode.get( node );
            if( grp == null ) return null;
            else
            {
                EdgeRef found = (EdgeRef) grp.routed.get( edge );
                if( found == null ) found = grp.edge;
                return found != null && this.forwardByNode.containsKey( found.target() ) ? null : found;
            }
        }
    }

    public void reset( RoutingGraph g )
    {
        // Drops the group lists and node maps that routeEdges built and emitSegments reads; the
        // scale stays set.
        this.forwardByNode = null;
        this.backwardByNode = null;
        this.forwardGroups = null;
        this.backwardGroups = null;
    }
}

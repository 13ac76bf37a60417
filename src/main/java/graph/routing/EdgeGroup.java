package graph.routing;

import graph.base.EdgeRef;
import graph.base.NodeRef;
import graph.base.SegmentList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A bundle of edges that share a group key between two lines, and the group node they run
 * through.
 */
class EdgeGroup extends RouteItem
{
    final Object key;
    NodeRef node;
    EdgeGroup successor;
    EdgeGroup partner;
    // the bridge into this group's node, and the bridge out of it
    EdgeRef edge;
    EdgeRef peerEdge;
    final SegmentList edges = new SegmentList();
    // original edge to the hop that carries it at this group
    final Map routed = new HashMap();
    // edges still waiting for the backward group of their key
    List pending = new ArrayList();
    Set pendingKeys = new HashSet();

    EdgeGroup(Object key)
    {
        this.key = key;
    }
}

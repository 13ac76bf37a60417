/*
 * Chooses the port constraint for one end of an edge from a pool of route options. selectNode
 * reads the end's constraint and its candidate options (the edge's own ports, or else the options
 * of the end node's entry chain). It keeps the options that match the constraint's side and, when
 * the constraint is strong, its exact point, then picks the cheapest one, which
 * PortAssigner.adjustPort turns into the result. Entries given at construction are sorted once,
 * and each one limits how often its option can be chosen: every pick uses one up, and a used-up
 * entry leaves the list. Options without an entry can be picked any number of times.
 */
package graph.routing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

class EdgeCandidateSelector
{
    // candidate entries, sorted once on construction
    private final graph.base.SegmentList candidates;

    // maps each route option to its candidate entry
    private final HashMap entryIndex;
    /**
     * The assigner whose side and spacing decide option coordinates and whose adjustPort builds
     * each returned constraint.
     */
    private final PortAssigner core;


    /**
     * Without entries, both the entry list and the index stay empty, so every option is unlimited
     * and restrictToEntries passes options through unchanged.
     */
    public EdgeCandidateSelector(final PortAssigner core)
    {
        this(core, null);
    }

    private EdgeCandidateSelector(final PortAssigner core, final Iterator entries)
    {
        boolean abort = RouterFlags.abort;
        this.core = core;

        candidates = new graph.base.SegmentList();
        entryIndex = new HashMap();

        if (entries != null) {

            while (entries.hasNext()) {
                graph.layout.EdgeEntry entry = (graph.layout.EdgeEntry)entries.next();
                CandidateEntry candidate = new CandidateEntry(entry, null);

                candidates.add(candidate);
                // Keyed by option so that pollBestCandidate can find the entry, and with it the
                // remaining count, of any option it sees.
                entryIndex.put(entry.getOption(), candidate);
                // The abort flag is read once; when it is set, the loop stops after the first
                // entry and the sort below is skipped.
                if (abort) {
                    return;
                }
            }

            // restrictToEntries returns options in this sorted order, and pollBestCandidate keeps
            // the first of equal costs, so the comparator decides ties.
            candidates.sort(new EntryComparator(null));
        }
    }

    /**
     * Returns the end's own constraint, possibly null, when there are no candidates; with no
     * constraint, an entry-restricted pick is tried first; otherwise the cheapest matching option
     * is adjusted into a constraint.
     */
    private graph.layout.PortConstraint selectNodeFor(graph.base.EdgeRef edge,
      final boolean primary, graph.layout.RoutingGraph graph, LayoutMap cons, graph.base.NodeDataMap nodeDataMap)
    {
        graph.layout.PortConstraint constraint = getEndpoint(edge, primary, cons);

        // The point the end currently has; a strong constraint only accepts options lying exactly
        // on it.
        graph.geom.Point candidatePivot =
          primary ? graph.getSourcePoint(edge) :
                  graph.getTargetPoint(edge)
          ;

        Collection candidateList = collectCandidates(edge, primary, cons, nodeDataMap);

        if (candidateList == null) {
            return constraint;
        }

        if (candidateList.isEmpty()) {
            return constraint;
        }

        Collection filteredList = filterCandidates(candidateList, constraint, candidatePivot);

        if (filteredList.isEmpty()) {

            // A null constraint lets every option through, so an empty result here means a
            // constraint rejected all options, and that constraint is returned as is.
            if (constraint != null) {
                return constraint;
            }

            constraint = selectFromCandidates(candidateList, graph, cons, edge, primary);

            if (constraint != null) {
                return constraint;
            }

            graph.layout.RouteOption bestCandidate = pollBestCandidate(filteredList);
            return PortAssigner.adjustPort(this.core, graph, edge, bestCandidate, primary);
        }

        graph.layout.PortConstraint result = null;

        // selectFromCandidates is tried only when the end has no constraint; it picks from the
        // unfiltered list limited to options that have entries.
        if (constraint == null) {
            result = selectFromCandidates(candidateList, graph, cons, edge, primary);
        }

        if (result != null) {
            return result;
        }

        graph.layout.RouteOption bestCandidate = pollBestCandidate(filteredList);
        return PortAssigner.adjustPort(this.core, graph, edge, bestCandidate, primary);
    }

    /**
     * Returns null unless the edge has candidate ports at this end and restrictToEntries leaves an
     * option to pick; the caller then falls back to its own pick.
     */
    private graph.layout.PortConstraint selectFromCandidates(final Collection candidates, graph.layout.RoutingGraph graph, LayoutMap cons, graph.base.EdgeRef edge,
        final boolean primary)
    {

        if (PortAssigner.hasCandidatePorts(edge, primary, cons)) {
            graph.layout.RouteOption routeOption = pollBestCandidate(restrictToEntries(candidates));

            if (routeOption != null) {
                return PortAssigner.adjustPort(this.core, graph, edge, routeOption, primary);
            }
        }

        return null;
    }

    /**
     * Picks the option with the lowest cost whose entry is not used up and consumes one use of its entry.
     */
    private graph.layout.RouteOption pollBestCandidate(final Collection candidates)
    {
        boolean abort = RouterFlags.abort;
        // Costs are negated and compared with a strict greater-than, so the lowest cost wins and
        // the first of equal costs is kept: costs 5, 3, 3 become -5, -3, -3 and the first 3 is
        // chosen.
        double best = -Double.MAX_VALUE;
        graph.layout.RouteOption option = null;

        for (Iterator i = candidates.iterator(); i.hasNext();) {
            graph.layout.RouteOption routeOption = (graph.layout.RouteOption)i.next();
            CandidateEntry candidate = (CandidateEntry)entryIndex.get(routeOption);
            if (abort) {
                break;
            }

            // Options without an entry are never used up.
            if (candidate == null || candidate.remaining > 0) {
                double cost = -routeOption.getCost();

                if (cost > best) {
                    best = cost;
                    option = routeOption;
                    if (abort) {
                        break;
                    }
                }
            }
        }

        // With an empty input or only used-up options, option stays null and null is returned.
        CandidateEntry candidate = (CandidateEntry)entryIndex.get(option);
        if (candidate != null) {
            candidate.remaining--;

            // Removing the spent entry from the sorted list keeps restrictToEntries from offering
            // its option again.
            if (candidate.remaining <= 0) {
                this.candidates.remove(candidate);
            }
        }

        return option;
    }

    /**
     * A null endpoint accepts every option; otherwise only options approved by matchesConstraints
     * are kept, in input order.
     */
    private Collection filterCandidates(final Collection list, final graph.layout.PortConstraint endpoint, final graph.geom.Point pivot)
    {
        boolean abort = RouterFlags.abort;
        Collection result = new ArrayList();

        for (Iterator i = list.iterator(); i.hasNext();) {
            graph.layout.RouteOption routeOption = (graph.layout.RouteOption)i.next();

            if (endpoint == null || matchesConstraints(routeOption, endpoint, pivot)) {
                result.add(routeOption);

                if (abort) {
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Keeps the given options that have an entry, in the order of the entries.
     */
    private Collection restrictToEntries(final Collection candidates)
    {
        boolean abort = RouterFlags.abort;
        ArrayList result = new ArrayList();
        // No entries at all means no limits, so the input is returned unchanged rather than an
        // empty list.
        if (this.candidates.isEmpty()) {
            return candidates;
        }

        // The set makes each membership test constant time; walking the entry list rather than the
        // input gives the result the entries' sorted order and drops options without an entry.
        HashSet set = new HashSet(candidates);

        for (Iterator i = this.candidates.iterator(); i.hasNext();) {
            graph.layout.RouteOption routeOption = CandidateEntry.getOption((CandidateEntry)i.next());

            if (set.contains(routeOption)) {
                result.add(routeOption);
                if (abort) {
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Checks whether the route option matches the required endpoint.
     */
    private boolean matchesConstraints(final graph.layout.RouteOption routeOption, final graph.layout.PortConstraint endpoint, final graph.geom.Point pivot)
    {
        // Side and spacing come from the assigner, so an option's side code and coordinates depend
        // on the assigner's current settings.
        int side = routeOption.getSideCode(PortAssigner.getSide(this.core));

        // Weak options get 0,0; they never match a strong endpoint, because the check below
        // demands a strong option first.
        double routeOptionX = routeOption.isStrong() ? routeOption.getX(PortAssigner.getSide(this.core), PortAssigner.getSpacing(this.core)) : 0;
        double routeOptionY = routeOption.isStrong() ? routeOption.getY(PortAssigner.getSide(this.core), PortAssigner.getSpacing(this.core)) : 0;

        // Both parts must hold: a strong endpoint needs a strong option at exactly the pivot, with
        // no tolerance, and a side-bound endpoint needs the same side code.
        return
                (!endpoint.isStrong() || (routeOption.isStrong() && routeOptionX == pivot.x && routeOptionY == pivot.y))
                        && (endpoint.isAtAnySide() || side == endpoint.getSide());

    }

    private graph.layout.EdgeChain lookupEntry(final graph.base.NodeRef node, final graph.base.NodeDataMap nodeDataMap)
    {
        // With no map there is no chain, so collectCandidates keeps whatever the edge info gave.
        return nodeDataMap != null ? (graph.layout.EdgeChain)nodeDataMap.get(node) : null;
    }

    /**
     * The edge's own source or target ports come first; the result may be null or empty when
     * neither they nor a chain exist.
     */
    private Collection collectCandidates(graph.base.EdgeRef edge,
        final boolean outgoing, LayoutMap cons, graph.base.NodeDataMap nodeDataMap)
    {
        boolean abort = RouterFlags.abort;
        Collection candidates =
            outgoing ? cons.getEdgeInfo(edge).getSourcePorts() :
            cons.getEdgeInfo(edge).getTargetPorts()
            ;

        if (candidates == null || candidates.isEmpty()) {
            // fall back to the options of the end node's entries
            graph.layout.EdgeChain entry = this.lookupEntry(outgoing ? edge.source() : edge.target(), nodeDataMap);

            if (entry != null) {
                candidates = new ArrayList();
                for (Iterator i = entry.entries(); i.hasNext();) {
                    graph.layout.EdgeEntry edgeEntry = (graph.layout.EdgeEntry)i.next();
                    if (abort) {
                        return candidates;
                    }
                    candidates.add(edgeEntry.getOption());
                }
            }
        }

        return candidates;
    }

    private graph.layout.PortConstraint getEndpoint(graph.base.EdgeRef edge,
        final boolean outgoing, LayoutMap cons)
    {
        return outgoing ? cons.getEdgeInfo(edge).getSourceConstraint() : cons.getEdgeInfo(edge).getTargetConstraint();
    }


    /**
     * The marker argument is not read; it only gives package code a constructor that takes
     * entries.
     */
    EdgeCandidateSelector(PortAssigner core, Iterator entries, EntryFactory marker)
    {
        this(core, entries);
    }

    /**
     * Static entry point that lets package code call the private selection on a given selector.
     */
    static graph.layout.PortConstraint selectNode(
            final EdgeCandidateSelector selector,
            final graph.base.EdgeRef edge,
            final boolean outgoing,
            final graph.layout.RoutingGraph graph,
            final LayoutMap constraints,
            final graph.base.NodeDataMap nodeDataMap
    )
    {
        return selector.selectNodeFor(edge, outgoing, graph, constraints, nodeDataMap);
    }
}

/*
 * Reassigns the nodes of a layered graph to a new set of layers, given the current layers and a
 * per-node constraint value, so that the result respects group nesting, grid cells and per-node
 * markers. The entry method a(graph, layers, constraints) first saves node indices and edge order.
 * It then feeds the weaver from b.b.j.r.a(graph) with relations from the group-copy, edge,
 * group-edge, grid and marker steps, in that order. Afterwards it runs a b.b.j.r expander, removes
 * helper and dummy nodes, rebuilds the layers from b.b.j.t's result and restores the saved order.
 * Fields a and keepLayers are shared state that the entry method sets before any step reads them.
 */
package b.b.j.a;

import java.util.Collection;
import java.util.HashMap;

/**
 * All state lives in fields a and keepLayers, both filled by the entry method, so the helper
 * methods only work when reached from it.
 */
class dK {

    private dK() {
    }

    /**
     * Runs the whole pass; layers is emptied and refilled in place, and every map it allocates is
     * disposed before it returns.
     */
    public void a(b.b.bk graph, dp layers, al constraints) {
        // Without a provider under j.H nothing happens and layers is left as it was.
        b.c.b_2 architects = graph.c(j.H);
        if (architects == null) {
            return;
        }

        // Must be set before any step, since the group and edge steps turn nodes into handles
        // through a.get.
        a = new bH(this);

        bs architect = (bs) architects.get(graph);
        // b() is paired with k(): both exits below call k(), the early one right here and the
        // normal one once the relation steps are done.
        architect.b();
        if (!architect.a() || b.b.o.e.b(graph)) {
            architect.k();
            return;
        }

        // Read before the steps because the keep-layers check reads this field; when it is null,
        // no node or group keeps its layers.
        keepLayers = graph.c("y.layout.hierarchic.incremental.LayerCompactor.KEEP_LAYERS_DPKEY");

        b.c.m topCopies = graph.l();
        b.c.m bottomCopies = graph.l();
        b.c.m nodePositions = graph.l();
        b.c.I inPositions = graph.z();
        b.c.I outPositions = graph.z();

        b.c.q[] layerNodes = new b.c.q[layers.a()];

        // remember each node's index and the order of its edges
        for (int i = 0; i < layerNodes.length; i++) {
            // Each layer's node list is taken with c() and kept, so exactly these nodes can be put
            // back after the layers are rebuilt.
            layerNodes[i] = layers.b(i).c();
            b.c.K cursor = layerNodes[i].d_3();
            while (cursor.i()) {
                b.c.e gen = cursor.a();
                // The node's n() index is stored; cA reads these saved values near the end.
                nodePositions.a(gen, gen.n());

                // k numbers the in-edges in chain order via d(); the out-edge chain below follows
                // e() and also starts again at 0.
                int k = 0;
                b.c.d w = gen.o();
                while (w != null) {
                    inPositions.a(w, k++);
                    w = w.d();
                }
                k = 0;
                w = gen.m();
                while (w != null) {
                    outPositions.a(w, k++);
                    w = w.e();
                }
                cursor.a_5();
            }
        }

        b.b.j.r hybridExpander = new b.b.j.r();

        b.b.j.s weaver = b.b.j.r.a(graph);

        b.c.q helperNodes = new b.c.q();
        b.c.m copyLayers = graph.l();

        // The provider under b.b.o.l.d_2 is swapped for helperIds while constraints are added.
        // It is put back after the last step.
        b.c.b_2 ids = graph.c(b.b.o.l.d_2);
        // helperIds is built over the saved provider ids, so the original stays reachable while
        // the swap is in place.
        bj helperIds = new bj(this, ids);
        graph.a(b.b.o.l.d_2, helperIds);

        // The order matters. Group copies are built first, because every later step reads
        // topCopies, bottomCopies and copyLayers.
        a(graph, weaver, constraints, null, topCopies, bottomCopies, helperNodes, copyLayers);
        a(graph, weaver, constraints);
        a(graph, topCopies, bottomCopies, constraints, weaver, copyLayers);
        // Dummies are kept apart from helperNodes and removed on their own below; the result is
        // null when the graph has no grid.
        b.c.e[] dummies = a(graph, topCopies, bottomCopies, weaver);
        // layers.a() is still the old layer count here; the marker step uses it to test for the
        // last layer.
        a(graph, topCopies, bottomCopies, weaver, constraints, layers.a());

        // The original id provider goes back before architect.k() and before the expander runs.
        graph.a(b.b.o.l.d_2, ids);
        architect.k();

        b.c.m newLayers = graph.l();
        b.c.p reversals = new b.c.p();
        hybridExpander.a(true);
        b.c.b_2 originalNodes = graph.c(b.b.aW.b_3);
        // Field a replaces the provider under b.b.aW.b_3 only for this call; the finally block
        // removes the key and reinstalls the original only if one existed, so a graph that had
        // none ends with none.
        graph.a(b.b.aW.b_3, a);
        try {
            hybridExpander.a(graph, newLayers, reversals);
        } finally {
            graph.b_6(b.b.aW.b_3);
            if (originalNodes != null) {
                graph.a(b.b.aW.b_3, originalNodes);
            }
        }
        // Edges the expander collected in reversals are passed one by one to graph.g once the
        // providers are restored.
        b.c.F edgeCursor = reversals.d_3();
        while (edgeCursor.i()) {
            graph.g(edgeCursor.a_4());
            edgeCursor.a_5();
        }

        b.c.K cursor = helperNodes.d_3();
        while (cursor.i()) {
            graph.a(cursor.a());
            cursor.a_5();
        }

        if (dummies != null) {
            for (int i = 0; i < dummies.length; i++) {
                graph.a(dummies[i]);
            }
        }

        b.c.m newNodeLayers = graph.l();
        // t().a fills newNodeLayers with a layer index per node and returns the layer count, which
        // sets how many empty layers are built below.
        int count = new b.b.j.t().a(graph, newLayers, newNodeLayers);

        // replace the old layers by the newly computed ones
        int layerCount = layers.a();
        for (int i = 0; i < layerCount; i++) {
            // Always index 0: after each removal the rest shift down, so layerCount calls empty
            // the list.
            layers.a(0);
        }
        for (int i = 0; i < count; i++) {
            layers.a((byte) 0, 0);
        }

        // Only nodes saved in layerNodes are put back, so helper nodes never reappear.
        for (int i = 0; i < layerNodes.length; i++) {
            cursor = layerNodes[i].d_3();
            while (cursor.i()) {
                b.c.e v = cursor.a();
                // Each saved node goes into the layer whose index newNodeLayers holds for it.
                layers.b(newNodeLayers.getInt(v)).b(v);
                cursor.a_5();
            }
        }

        weaver.a();
        graph.a(newLayers);
        graph.a(newNodeLayers);
        graph.a(copyLayers);
        // cA is built over nodePositions, so this must run before nodePositions is disposed below.
        graph.a(new cA(this, nodePositions));

        // Each node's in- and out-edge lists get the positions saved in the first loop. This must
        // happen before inPositions and outPositions are disposed below.
        cursor = graph.v();
        while (cursor.i()) {
            b.c.e gen = cursor.a();
            gen.b(new dr(this, inPositions));
            gen.a(new cI(this, outPositions));

            cursor.a_5();
        }

        graph.a(nodePositions);
        graph.a(inPositions);
        graph.a(outPositions);
        graph.a(bottomCopies);
        graph.a(topCopies);

    }

    /**
     * Adds relations for each edge at a group, using the group's top and bottom copies and their
     * layer values from newNodeLayers. Disjoint layer ranges get a distance-1 relation, and
     * overlapping ranges get distance-0 relations between tops and between bottoms. For example,
     * with a group spanning 2..4 and a plain neighbour at 6, the result is b(bot, p, 1). With the
     * neighbour at 3 instead, the results are b(top, p, 0) and a(bot, q, 0).
     */
    protected void a(b.b.bk graph, b.c.m topCopies, b.c.m bottomCopies, al constraints, b.b.j.s expander, b.c.m newNodeLayers) {
        b.b.o.e lookup = new b.b.o.e(graph);
        // Marks handled edges, so an edge joining two groups is processed once, from whichever
        // group the cursor reaches first.
        b.c.I visited = graph.z();
        b.c.K cursor = graph.v();
        while (cursor.i()) {
            b.c.e gen = cursor.a();
            if (lookup.f(gen)) {
                b.c.e top = (b.c.e) topCopies.get(gen);
                b.c.e bot = (b.c.e) bottomCopies.get(gen);

                // Groups lacking either copy get no relations for their edges.
                if (top == null || bot == null) {
                    cursor.a_5();
                    continue;
                }
                int topData = newNodeLayers.getInt(top);
                int botData = newNodeLayers.getInt(bot);

                b.c.F w = new b.c.p(gen.g()).d_3();
                while (w.i()) {
                    b.c.d e = w.a_4();
                    if (!visited.getBool(e)) {
                        b.c.e opposite = e.c(gen);
                        b.c.e shared = a(gen, opposite, lookup);
                        // No relation when one end contains the other, or when the enclosing
                        // groups of both ends keep their layers.
                        if (shared == gen || shared == opposite
                                || a(lookup.d(gen), graph, lookup) && a(lookup.d(opposite), graph, lookup)) {
                            visited.a(e, true);
                        } else {
                            b.c.e p = opposite;
                            b.c.e q = opposite;
                            int opTopData, opBotData;
                            // For a group end its copies stand in; where a copy is missing, the
                            // group's own constraint value k() is used for that side.
                            if (lookup.f(opposite)) {
                                b.c.e oppositeTop = (b.c.e) topCopies.get(opposite);
                                if (oppositeTop != null) {
                                    p = oppositeTop;
                                    opTopData = newNodeLayers.getInt(p);
                                } else {
                                    opTopData = constraints.a(opposite).k();
                                }

                                b.c.e oppositeBottom = (b.c.e) bottomCopies.get(opposite);
                                if (oppositeBottom != null) {
                                    q = oppositeBottom;
                                    opBotData = newNodeLayers.getInt(q);
                                } else {
                                    opBotData = constraints.a(opposite).k();
                                }
                            } else {
                                opTopData = constraints.a(p).k();
                                opBotData = constraints.a(q).k();
                            }
                            // Disjoint ranges: the group lies entirely above the other end, or the
                            // other end lies entirely above the group.
                            if (botData < opTopData) {
                                expander.b(a.get(bot), a.get(p), 1);
                            } else if (opBotData < topData) {
                                expander.b(a.get(q), a.get(top), 1);
                            } else {
                                // Overlap: equal tops or equal bottoms add no relation for that
                                // side.
                                if (topData < opTopData) {
                                    expander.b(a.get(top), a.get(p), 0);
                                } else
                                if (topData > opTopData) {
                                    expander.a(a.get(top), a.get(p), 0);
                                }
                                if (botData < opBotData) {
                                    expander.b(a.get(bot), a.get(q), 0);
                                } else
                                if (botData > opBotData) {
                                    expander.a(a.get(bot), a.get(q), 0);
                                }
                            }

                            visited.a(e, true);
                        }
                    }
                    w.a_5();
                }
            }
            cursor.a_5();
        }
        graph.a(visited);
        lookup.d();
    }

    // first node on the lookup chain of second that also lies on the chain of first
    private static b.c.e a(b.c.e first, b.c.e second, b.b.o.e lookup) {
        if (first == second) {
            return first;
        }
        if (first == null || second == null) {
            return null;
        }
        // Sized by first.p().r() and indexed by n(), so one slot exists per node index.
        int[] flags = new int[first.p().r()];
        b.c.e parent = first;
        while (parent != null) {
            flags[parent.n()]++;
            parent = lookup.d(parent);
        }
        parent = second;
        while (parent != null) {
            if (flags[parent.n()] > 0) {
                return parent;
            }
            parent = lookup.d(parent);
        }
        return null;
    }

    /**
     * Dispatches one group level: when root, or any group enclosing it, or the graph keeps its
     * layers, the keep-layers variant runs; otherwise the expanding variant runs. A null root
     * stands for the top level.
     */
    protected void a(b.b.bk graph, b.b.j.s expander, al constraints, b.c.e root, b.c.m topCopies, b.c.m bottomCopies, b.c.q helperNodes, b.c.m newNodeLayers) {
        b.b.o.e lookup = new b.b.o.e(graph);
        if (a(root, graph, lookup)) {
            a(graph, expander, lookup, constraints, root, topCopies, bottomCopies, helperNodes, newNodeLayers);
        } else {
            a(lookup, root, graph, expander, constraints, topCopies, bottomCopies, helperNodes, newNodeLayers);
        }
        lookup.d();
    }

    /**
     * Expanding variant: child groups are handled first, so their copies and layer values exist
     * when this level reads them. Then two new helper nodes bracket all children.
     */
    private void a(b.b.o.e lookup, b.c.e root, b.b.bk graph, b.b.j.s expander, al constraints, b.c.m topCopies, b.c.m bottomCopies, b.c.q helperNodes, b.c.m newNodeLayers) {
        b.c.K cursor = lookup.b(root).d_3();
        while (cursor.i()) {
            b.c.e gen = cursor.a();
            if (lookup.f(gen)) {
                // Recursion goes through the dispatcher, so each child group makes its own
                // keep-layers choice.
                this.a(graph, expander, constraints, gen, topCopies, bottomCopies, helperNodes, newNodeLayers);
            }
            cursor.a_5();
        }

        // The top level gets no copies of its own.
        if (root == null) {
            return;
        }

        b.c.e top = graph.w();
        graph.d(top, 0.0, 0.0);
        b.c.e bot = graph.w();
        graph.d(bot, 0.0, 0.0);
        topCopies.a(root, top);
        bottomCopies.a(root, bot);

        // Listed in helperNodes so the entry method removes them after the expander has run.
        helperNodes.add(top);
        helperNodes.add(bot);

        // topData becomes the smallest and botData the largest layer among the children; for
        // example, children at 3 and 5 and a child group spanning 1..2 give 1 and 5.
        int topData = Integer.MAX_VALUE;
        int botData = 0;
        cursor = lookup.b(root).d_3();
        while (cursor.i()) {
            b.c.e gen = cursor.a();
            b.c.e p, q;

            if (!lookup.f(gen)) {
                p = q = gen;
                expander.b(a.get(top), a.get(p), 0);
                expander.a(a.get(bot), a.get(q), 0);
                topData = Math.min(topData, constraints.a(p).k());
                botData = Math.max(botData, constraints.a(q).k());
            } else {
                p = (b.c.e) topCopies.get(gen);
                q = (b.c.e) bottomCopies.get(gen);

                expander.b(a.get(top), a.get(p), 0);
                expander.a(a.get(bot), a.get(q), 0);
                topData = Math.min(topData, newNodeLayers.getInt(p));
                botData = Math.max(botData, newNodeLayers.getInt(q));
            }

            cursor.a_5();
        }

        // Ties the two copies together with weight graph.y() * 1000.
        expander.b(a.get(top), a.get(bot), 0, graph.y() * 1000);

        newNodeLayers.a(top, topData);
        newNodeLayers.a(bot, botData);
    }

    /**
     * Keep-layers variant: copies are picked from existing nodes, and the plain nodes in
     * lookup.c(root) keep their relative layer order. Nodes sharing a constraint value are tied
     * with the same two-argument call the edge step uses for equal values. One representative per
     * value is then chained at distance 1.
     */
    private void a(b.b.bk graph, b.b.j.s expander, b.b.o.e lookup, al constraints, b.c.e root, b.c.m topCopies, b.c.m bottomCopies, b.c.q helperNodes, b.c.m newNodeLayers) {
        a(graph, root, lookup, constraints, topCopies, bottomCopies, newNodeLayers);

        b.c.q path = lookup.c(root);
        HashMap constraintLayers = new HashMap();
        b.c.K cursor = path.d_3();
        while (cursor.i()) {
            b.c.e gen = cursor.a();
            if (!lookup.f(gen)) {
                // Integer keys compare by value, so all nodes with the same constraint value find
                // the first one stored.
                Integer layer = new Integer(constraints.a(gen).k());
                b.c.e sameLayerNode = (b.c.e) constraintLayers.get(layer);
                if (sameLayerNode != null) {
                    expander.a(a.get(sameLayerNode), a.get(gen));
                } else {
                    constraintLayers.put(layer, gen);
                }
            }
            cursor.a_5();
        }

        if (constraintLayers.size() > 0) {
            Collection representatives = constraintLayers.values();
            b.c.e[] constraintIntLayersNodes = new b.c.e[representatives.size()];
            constraintIntLayersNodes = (b.c.e[]) representatives.toArray(constraintIntLayersNodes);
            // Representatives are sorted with the comparator g built over constraints before being
            // chained.
            b.f.al.a(constraintIntLayersNodes, new g(this, constraints));

            for (int i = 1; i < constraintIntLayersNodes.length; i++) {
                b.c.e gen = constraintIntLayersNodes[i];
                // Consecutive representatives get distance 1; the weight is capped at
                // Integer.MAX_VALUE - 1.
                expander.b(a.get(constraintIntLayersNodes[i - 1]), a.get(gen), 1, Math.min(1000 * graph.y(), Integer.MAX_VALUE - 1));
            }
        }
    }

    /**
     * Chooses the nodes with the smallest top layer and the largest bottom layer below root. For
     * plain nodes these come from constraint values, and for child groups from their copies. The
     * chosen nodes become root's copies.
     */
    private void a(b.b.bk graph, b.c.e root, b.b.o.e lookup, al constraints, b.c.m topCopies, b.c.m bottomCopies, b.c.m newNodeLayers) {
        b.c.e topLevelNode = null;
        b.c.e bottomLevelNode = null;
        int minNodeLayer = Integer.MAX_VALUE;
        int maxNodeLayer = -1;

        b.c.K cursor = lookup.b(root).d_3();
        while (cursor.i()) {
            b.c.e gen = cursor.a();

            int topData, botData;
            b.c.e p, q;
            if (lookup.f(gen)) {
                // Calls itself directly, not through the dispatcher, so every group nested inside
                // a kept group is handled this way too.
                a(graph, gen, lookup, constraints, topCopies, bottomCopies, newNodeLayers);
                p = (b.c.e) topCopies.get(gen);
                q = (b.c.e) bottomCopies.get(gen);
                topData = newNodeLayers.getInt(p);
                botData = newNodeLayers.getInt(q);
            } else {
                p = q = gen;
                topData = botData = constraints.a(gen).k();
            }

            // Strict comparisons keep the first node met when several share the extreme value.
            if (botData > maxNodeLayer) {
                bottomLevelNode = q;
                maxNodeLayer = botData;
            }
            if (topData < minNodeLayer) {
                topLevelNode = p;
                minNodeLayer = topData;
            }

            cursor.a_5();
        }

        if (root == null) {
            return;
        }
        // The copies are existing descendants, not new nodes, so nothing is added to helperNodes
        // here.
        topCopies.a(root, topLevelNode);
        bottomCopies.a(root, bottomLevelNode);
        newNodeLayers.a(topLevelNode, minNodeLayer);
        newNodeLayers.a(bottomLevelNode, maxNodeLayer);
    }

    /**
     * Returns the constraint value used as a node's layer; a group uses the first plain node in
     * lookup.c(gen), or itself if none is found. It returns -1 when there is no constraint.
     */
    private int a(b.c.e gen, b.b.o.e lookup, al constraints) {
        b.c.e representative = gen;
        if (lookup != null && lookup.f(gen)) {
            b.c.K cursor = lookup.c(gen).d_3();
            while (cursor.i()) {
                b.c.e curNode = cursor.a();
                if (!lookup.f(curNode)) {
                    representative = curNode;
                    break;
                }
                cursor.a_5();
            }
        }

        f constraint = constraints.a(representative);
        return constraint != null ? constraint.k() : -1;
    }

    /**
     * Builds num - 1 chained dummy nodes. For example, num = 4 gives d0, d1 and d2. A node with a
     * cell is tied to dummies[ft - 1] when ft > 0, and to dummies[bt] when bt < num - 1. Groups
     * use their top or bottom copy instead.
     */
    private b.c.e[] a(b.b.bk graph, b.c.m topCopies, b.c.m bottomCopies, b.b.j.s expander) {
        b.b.a.d grid = b.b.a.d.b(graph);
        if (grid != null) {
            b.b.o.e lookup = new b.b.o.e(graph);
            // Nodes are taken before the dummies are created, so the dummies themselves never get
            // cell relations.
            b.c.e[] nodes = graph.h();
            int num = grid.a().size();
            b.c.e[] dummies = new b.c.e[num - 1];
            for (int i = 0; i < dummies.length; i++) {
                dummies[i] = graph.w();
                if (i > 0) {
                    expander.b(dummies[i - 1], dummies[i]);
                }
            }
            b.c.b_2 cells = graph.c(b.b.a.d.b_3);
            int i = 0;
            while (i < nodes.length) {
                b.c.e gen = nodes[i];
                b.b.a.g cell = (b.b.a.g) cells.get(gen);
                if (cell != null) {
                    I nodeInfo = I.a(gen, graph);
                    int ft = nodeInfo.a();
                    if (ft > 0) {
                        // Unlike the group and edge steps, this step passes nodes directly rather
                        // than handles from field a.
                        expander.a(lookup.f(gen) ? topCopies.get(gen) : gen, dummies[ft - 1], 1);
                    }
                    int bt = nodeInfo.c();
                    if (bt < num - 1) {
                        expander.b(lookup.f(gen) ? bottomCopies.get(gen) : gen, dummies[bt], 1);
                    }
                }
                i++;
            }
            lookup.d();
            // The caller removes these dummies after the expander has run.
            return dummies;
        }
        return null;
    }

    /**
     * Turns the per-node markers found under dR.a into relations. A marker names its other node by
     * the node it stands for, so it is first mapped to the node present in the graph. num is the
     * old layer count.
     */
    private void a(b.b.bk graph, b.c.m topCopies, b.c.m bottomCopies, b.b.j.s expander, al constraints, int num) {
        b.c.b_2 graphMarkers = graph.c(dR.a);
        if (graphMarkers == null) {
            return;
        }
        b.c.b_2 nodeMarkers = (b.c.b_2) graphMarkers.get(graph);
        if (nodeMarkers == null) {
            return;
        }
        b.c.b_2 originalNodes = graph.c(b.b.aW.b_3);

        // Keyed by the node from b.b.aW.b_3 where one exists, otherwise by the node itself; the
        // value is always the node in this graph.
        HashMap fakeToRealNode = new HashMap();
        if (originalNodes != null) {
            b.c.K cursor = graph.v();
            while (cursor.i()) {
                b.c.e node = cursor.a();
                Object realNode = originalNodes.get(node) != null ? originalNodes.get(node) : node;
                fakeToRealNode.put(realNode, node);
                cursor.a_5();
            }
        } else {
            b.c.K cursor = graph.v();
            while (cursor.i()) {
                b.c.e node = cursor.a();
                fakeToRealNode.put(node, node);
                cursor.a_5();
            }
        }

        b.b.o.e lookup = new b.b.o.e(graph);
        b.c.K cursor = graph.v();
        while (cursor.i()) {
            b.c.e gen = cursor.a();
            // Markers are stored under the original node, so the lookup uses it when present.
            b.c.o markings = (b.c.o) nodeMarkers.get(originalNodes != null && originalNodes.get(gen) != null ? originalNodes.get(gen) : gen);
            if (markings != null) {
                int layer = a(gen, lookup, constraints);
                b.c.j markerCursor = markings.k();
                while (markerCursor.i()) {
                    Object marker = markerCursor.f();
                    if (marker instanceof cM) {
                        cM cM_marker = (cM) marker;
                        b.c.e other = (b.c.e) fakeToRealNode.get(cM_marker.e());
                        byte relation = cM_marker.f();

                        // Relation 0 applies only when both ends have the same layer value; groups
                        // use their top copies.
                        if (relation == 0) {
                            if (layer == a(other, lookup, constraints)) {
                                if (lookup.f(gen) && lookup.f(other)) {
                                    b.c.e top_a = (b.c.e) topCopies.get(gen);
                                    b.c.e top_b = (b.c.e) topCopies.get(other);
                                    if (top_a != null && top_b != null) {
                                        expander.a(top_b, top_a);
                                    }
                                } else if (lookup.f(gen)) {
                                    b.c.e top_a = (b.c.e) topCopies.get(gen);
                                    if (top_a != null) {
                                        expander.a(other, top_a);
                                    }
                                } else if (lookup.f(other)) {
                                    b.c.e top_b = (b.c.e) topCopies.get(other);
                                    if (top_b != null) {
                                        expander.a(top_b, gen);
                                    }
                                } else {
                                    expander.a(other, gen);
                                }
                            }
                        }
                        // Relation -1 needs the other end at the same or a later layer; the
                        // marker's distance is capped by the gap. For example, with a distance of
                        // 3, layer 2 and other at 4, dist becomes 2. The gen side uses its bottom
                        // copy and the other side its top copy.
                        if (relation == -1) {
                            int layer2 = a(other, lookup, constraints);
                            if (layer2 >= layer) {
                                int dist = cM_marker.c();
                                int maxDist = layer2 - layer;
                                dist = Math.min(dist, maxDist);
                                if (lookup.f(gen) && lookup.f(other)) {
                                    b.c.e bottom_a = (b.c.e) bottomCopies.get(gen);
                                    b.c.e top_b = (b.c.e) topCopies.get(other);
                                    if (bottom_a != null && top_b != null) {
                                        expander.a(top_b, bottom_a, dist, cM_marker.d());
                                    }
                                } else if (lookup.f(gen)) {
                                    b.c.e bottom_a = (b.c.e) bottomCopies.get(gen);
                                    if (bottom_a != null) {
                                        expander.a(other, bottom_a, dist, cM_marker.d());
                                    }
                                } else if (lookup.f(other)) {
                                    b.c.e top_b = (b.c.e) topCopies.get(other);
                                    if (top_b != null) {
                                        expander.a(top_b, gen, dist, cM_marker.d());
                                    }
                                } else {
                                    expander.a(other, gen, dist, cM_marker.d());
                                }
                            }
                        }
                        // Relation 1 mirrors -1: the other end must be at the same or an earlier
                        // layer, and the gen side uses its top copy while the other side uses its
                        // bottom copy.
                        if (relation == 1) {
                            int layer2 = a(other, lookup, constraints);
                            if (layer2 <= layer) {
                                int dist = cM_marker.c();
                                int maxDist = layer - layer2;
                                dist = Math.min(dist, maxDist);
                                if (lookup.f(gen) && lookup.f(other)) {
                                    b.c.e top_a = (b.c.e) topCopies.get(gen);
                                    b.c.e bottom_b = (b.c.e) bottomCopies.get(other);
                                    if (top_a != null && bottom_b != null) {
                                        expander.b(bottom_b, top_a, dist, cM_marker.d());
                                    }
                                } else if (lookup.f(gen)) {
                                    b.c.e top_a = (b.c.e) topCopies.get(gen);
                                    if (top_a != null) {
                                        expander.b(other, top_a, dist, cM_marker.d());
                                    }
                                } else if (lookup.f(other)) {
                                    b.c.e bottom_b = (b.c.e) bottomCopies.get(other);
                                    if (bottom_b != null) {
                                        expander.b(bottom_b, gen, dist, cM_marker.d());
                                    }
                                } else {
                                    expander.b(other, gen, dist, cM_marker.d());
                                }
                            }
                        }
                        // Relation 2 applies only to a top-level node or group whose layer value
                        // is 0.
                        if (relation == 2) {
                            if (layer == 0 && lookup.d(gen) == null) {
                                if (lookup.f(gen)) {
                                    expander.b(topCopies.get(gen));
                                } else {
                                    expander.b(gen);
                                }
                            }
                        }
                        // Relation -2 applies only to a top-level node or group on the last old
                        // layer, num - 1.
                        if (relation == -2) {
                            if (layer == num - 1 && lookup.d(gen) == null) {
                                if (lookup.f(gen)) {
                                    expander.a(bottomCopies.get(gen));
                                } else {
                                    expander.a(gen);
                                }
                            }
                        }
                    }
                    markerCursor.a_5();
                }
            }
            cursor.a_5();
        }
        lookup.d();
    }

    /**
     * Adds relations for edges between two plain nodes, ordered by their constraint values. Edges
     * where either end has no constraint are skipped, as are edges touching a group. For example,
     * src at 1 and tgt at 3 in the same non-kept group give b(src, tgt, 1, graph.y() * 100).
     */
    protected void a(b.b.bk graph, b.b.j.s expander, al constraints) {
        b.b.o.e lookup = new b.b.o.e(graph);
        b.c.F edgeCursor = graph.g();
        while (edgeCursor.i()) {
            b.c.d e = edgeCursor.a_4();
            b.c.e src = e.j();
            b.c.e tgt = e.f();
            f srcInfo = constraints.a(src);
            f tgtInfo = constraints.a(tgt);
            if (srcInfo == null || tgtInfo == null) {
                edgeCursor.a_5();
                continue;
            }

            if (!lookup.f(src) && !lookup.f(tgt)) {
                int srcData = srcInfo.k();
                int tgtData = tgtInfo.k();
                b.c.e srcGroup = lookup.d(src);
                b.c.e tgtGroup = lookup.d(tgt);
                Object srcHandle = a.get(src);
                Object tgtHandle = a.get(tgt);
                // In a shared group that keeps its layers nothing is added here; the keep-layers
                // variant handles those nodes.
                if (srcGroup == tgtGroup && !a(srcGroup, graph, lookup)) {
                    if (srcData < tgtData) {
                        expander.b(srcHandle, tgtHandle, 1, graph.y() * 100);
                    } else if (tgtData < srcData) {
                        expander.b(tgtHandle, srcHandle, 1);
                    } else {
                        expander.a(srcHandle, tgtHandle);
                    }
                }
                if (srcGroup != tgtGroup) {
                    // Across groups, the edge is skipped only when both enclosing chains keep
                    // their layers.
                    if (a(srcGroup, graph, lookup) && a(tgtGroup, graph, lookup)) {
                        edgeCursor.a_5();
                        continue;
                    }
                    if (srcData < tgtData) {
                        expander.b(srcHandle, tgtHandle, 1);
                    } else if (tgtData < srcData) {
                        expander.b(tgtHandle, srcHandle, 1);
                    } else {
                        expander.a(srcHandle, tgtHandle);
                    }
                }
            }
            edgeCursor.a_5();
        }

        lookup.d();
    }

    // true if the node or one of its enclosing groups (or the graph itself) keeps its layers
    private boolean a(b.c.e gen, b.c.G graph, b.b.o.e lookup) {
        if (keepLayers == null) {
            return false;
        }
        if (gen == null) {
            return keepLayers.getBool(graph);
        }
        return keepLayers.getBool(gen) || a(lookup.d(gen), graph, lookup);
    }

    /**
     * The argument is not used.
     */
    dK(bz access) {
        this();
    }

    /**
     * Provider from nodes to handles, created by the entry method; the group and edge steps read
     * it, and it sits under b.b.aW.b_3 while the expander runs.
     */
    b.c.b_2 a;

    /**
     * Provider of keep-layers flags for nodes and the graph, read by the entry method; it may be
     * null.
     */
    private b.c.b_2 keepLayers;

}

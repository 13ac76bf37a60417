package b.b.j;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Layerer that meets the constraints the graph's s holds. The constraints are taken in the order
 * they were given, then the first/last layer ones, then the edges (source above target); one that
 * would contradict those taken before is dropped. A longest-path layering of them is then moved,
 * group of tight nodes by group, as long as that lowers the weighted sum of the distances.
 */
public class r {

    /**
     * Key of the provider graph -> s.
     */
    static final Object c = new Object();

    private boolean sameLayerEdges;

    private int[] layer;
    private List<int[]> arcs;
    private List<Integer>[] outArcs;
    private List<Integer>[] inArcs;

    // new constraints for the graph; r.a(graph, ..) reads them
    public static s a(b.b.bk graph) {
        s sink = new s(graph);
        b.c.m holder = graph.l();
        holder.a(graph, sink);
        graph.a(c, holder);
        return sink;
    }

    // whether an edge may keep both ends in one layer
    public void a(boolean sameLayerEdges) {
        this.sameLayerEdges = sameLayerEdges;
    }

    /**
     * Writes a layer for every node that a constraint touches into out, counting from 0. Edges whose
     * source ends below their target are reversed in the graph and put into reversed.
     */
    public void a(b.b.bk graph, b.c.m out, b.c.p reversed) {
        b.c.e[] nodes = graph.h();
        int n = nodes.length;
        b.c.b_2 handles = graph.c(b.b.aW.b_3);
        HashMap<Object, Integer> index = new HashMap<>();
        for (int i = 0; i < n; i++) {
            Object handle = handles != null ? handles.get(nodes[i]) : null;
            index.put(handle != null ? handle : nodes[i], i);
        }
        b.c.b_2 sinks = graph.c(c);
        s sink = sinks != null ? (s) sinks.get(graph) : null;
        List<int[]> wanted = new ArrayList<>();
        if (sink != null) {
            for (s.Arc arc : sink.arcs) {
                Integer from = index.get(arc.from);
                Integer to = index.get(arc.to);
                if (from != null && to != null) {
                    wanted.add(new int[] {from, to, arc.distance, arc.weight});
                }
            }
        }
        List<int[]> edges = new ArrayList<>();
        b.c.F cursor = graph.g();
        while (cursor.i()) {
            b.c.d edge = cursor.a_4();
            edges.add(new int[] {edge.j().n(), edge.f().n(), sameLayerEdges ? 0 : 1, 1});
            cursor.a_5();
        }
        boolean[] involved = new boolean[n];
        for (List<int[]> list : List.of(wanted, edges)) {
            for (int[] arc : list) {
                if (arc[0] != arc[1]) {
                    involved[arc[0]] = involved[arc[1]] = true;
                }
            }
        }
        if (sink != null) {
            pin(sink.firstLayer, index, involved, wanted, true);
            pin(sink.lastLayer, index, involved, wanted, false);
        }
        wanted.addAll(edges);

        layer = new int[n];
        arcs = new ArrayList<>();
        outArcs = new List[n];
        inArcs = new List[n];
        for (int i = 0; i < n; i++) {
            outArcs[i] = new ArrayList<>();
            inArcs[i] = new ArrayList<>();
        }
        for (int[] arc : wanted) {
            if (arc[0] != arc[1] && raise(arc[1], layer[arc[0]] + arc[2], arc[0])) {
                outArcs[arc[0]].add(arcs.size());
                inArcs[arc[1]].add(arcs.size());
                arcs.add(arc);
            }
        }

        boolean moved = true;
        while (moved) {
            moved = false;
            for (int v = 0; v < n; v++) {
                moved |= shift(v, 1) | shift(v, -1);
            }
        }

        int top = Integer.MAX_VALUE;
        for (int v = 0; v < n; v++) {
            if (!outArcs[v].isEmpty() || !inArcs[v].isEmpty()) {
                top = Math.min(top, layer[v]);
            }
        }
        for (int v = 0; v < n; v++) {
            // nodes without any constraint get no value
            if (!outArcs[v].isEmpty() || !inArcs[v].isEmpty()) {
                layer[v] -= top;
                out.a(nodes[v], layer[v]);
            }
        }

        cursor = graph.g();
        while (cursor.i()) {
            b.c.d edge = cursor.a_4();
            if (layer[edge.j().n()] > layer[edge.f().n()]) {
                graph.g(edge);
                reversed.add(edge);
            }
            cursor.a_5();
        }
        layer = null;
        arcs = null;
        outArcs = inArcs = null;
    }

    // a first-layer node lies above every other constrained node, a last-layer node below
    private static void pin(List<Object> pinned, HashMap<Object, Integer> index, boolean[] involved, List<int[]> wanted, boolean first) {
        for (Object handle : pinned) {
            Integer x = index.get(handle);
            if (x == null) {
                continue;
            }
            for (int v = 0; v < involved.length; v++) {
                if (involved[v] && v != x) {
                    wanted.add(first ? new int[] {x, v, 0, 0} : new int[] {v, x, 0, 0});
                }
            }
        }
    }

    /**
     * Raises node start to at least value and pushes its successors down as needed. Fails and
     * undoes the change when the guard node would have to move, that is when the arc being added
     * closes a cycle that no layering can meet.
     */
    private boolean raise(int start, int value, int guard) {
        if (layer[start] >= value) {
            return true;
        }
        HashMap<Integer, Integer> old = new HashMap<>();
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        old.put(start, layer[start]);
        layer[start] = value;
        queue.add(start);
        while (!queue.isEmpty()) {
            int x = queue.poll();
            for (int id : outArcs[x]) {
                int[] arc = arcs.get(id);
                int y = arc[1];
                if (layer[y] < layer[x] + arc[2]) {
                    if (y == guard) {
                        for (Integer v : old.keySet()) {
                            layer[v] = old.get(v);
                        }
                        return false;
                    }
                    old.putIfAbsent(y, layer[y]);
                    layer[y] = layer[x] + arc[2];
                    queue.add(y);
                }
            }
        }
        return true;
    }

    /**
     * Moves v together with all nodes tied to it by tight arcs (down for dir 1, up for -1) as far
     * as the other arcs allow, if that lowers the weighted distance sum.
     */
    private boolean shift(int v, int dir) {
        boolean[] inSet = new boolean[layer.length];
        List<Integer> set = new ArrayList<>();
        inSet[v] = true;
        set.add(v);
        for (int k = 0; k < set.size(); k++) {
            int x = set.get(k);
            for (int id : dir > 0 ? outArcs[x] : inArcs[x]) {
                int[] arc = arcs.get(id);
                int y = dir > 0 ? arc[1] : arc[0];
                if (!inSet[y] && layer[arc[1]] - layer[arc[0]] == arc[2]) {
                    inSet[y] = true;
                    set.add(y);
                }
            }
        }
        long gain = 0;
        int step = Integer.MAX_VALUE;
        for (int x : set) {
            for (int id : outArcs[x]) {
                int[] arc = arcs.get(id);
                if (!inSet[arc[1]]) {
                    gain -= (long) dir * arc[3];
                    if (dir > 0) {
                        step = Math.min(step, layer[arc[1]] - layer[x] - arc[2]);
                    }
                }
            }
            for (int id : inArcs[x]) {
                int[] arc = arcs.get(id);
                if (!inSet[arc[0]]) {
                    gain += (long) dir * arc[3];
                    if (dir < 0) {
                        step = Math.min(step, layer[x] - layer[arc[0]] - arc[2]);
                    }
                }
            }
        }
        if (gain >= 0 || step == Integer.MAX_VALUE) {
            return false;
        }
        for (int x : set) {
            layer[x] += dir * step;
        }
        return true;
    }
}

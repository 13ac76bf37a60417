/*
 * Node holding its own in- and out-edge lists and its position index, both maintained by G. o()
 * and m() give the first edge of each list. link() rewrites every edge's next pointer, so d() and
 * e() walk the lists in order; it must run after any change to either list.
 */
package b.c;

import java.util.Comparator;

/**
 * Node. n() is its position in the graph's node order.
 */
public class e {
    final G graph;
    int index;
    final p in = new p();
    final p out = new p();

    e(G graph, int index) {
        this.graph = graph;
        this.index = index;
    }

    public int n() {
        return index;
    }

    public d o() {
        return in.isEmpty() ? null : (d) in.get(0);
    }

    public d m() {
        return out.isEmpty() ? null : (d) out.get(0);
    }

    // in-edges first, then out-edges
    public F g() {
        p all = new p();
        all.addAll(in);
        all.addAll(out);
        return all.d_3();
    }

    public G p() {
        return graph;
    }

    // sorts the in-edges
    public void b(Comparator c) {
        in.sort(c);
        // Relinking after the sort makes d() follow the new order.
        link();
    }

    // sorts the out-edges
    public void a(Comparator c) {
        out.sort(c);
        link();
    }

    void link() {
        for (int i = 0; i < in.size(); i++) {
            ((d) in.get(i)).nextIn = i + 1 < in.size() ? (d) in.get(i + 1) : null;
        }
        for (int i = 0; i < out.size(); i++) {
            ((d) out.get(i)).nextOut = i + 1 < out.size() ? (d) out.get(i + 1) : null;
        }
    }
}

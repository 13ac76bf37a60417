package b.b.j;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer constraints between node handles, collected for the layerer r. A distance d from x to y
 * asks layer(y) - layer(x) >= d; its weight says how much a longer distance costs.
 */
public class s {
    private final b.b.bk graph;
    final List<Arc> arcs = new ArrayList<>();
    final List<Object> firstLayer = new ArrayList<>();
    final List<Object> lastLayer = new ArrayList<>();

    s(b.b.bk graph) {
        this.graph = graph;
    }

    // x in the first layer
    public void b(Object x) {
        firstLayer.add(x);
    }

    // x in the last layer
    public void a(Object x) {
        lastLayer.add(x);
    }

    // x and y in the same layer
    public void a(Object x, Object y) {
        b(x, y, 0, 0);
        b(y, x, 0, 0);
    }

    // x above y
    public void b(Object x, Object y) {
        b(x, y, 1, 1);
    }

    // x at least distance layers above y
    public void b(Object x, Object y, int distance) {
        b(x, y, distance, 1);
    }

    // x at least distance layers below y
    public void a(Object x, Object y, int distance) {
        b(y, x, distance, 1);
    }

    public void b(Object x, Object y, int distance, int weight) {
        arcs.add(new Arc(x, y, distance, weight));
    }

    public void a(Object x, Object y, int distance, int weight) {
        b(y, x, distance, weight);
    }

    // drops the constraints and detaches them from the graph
    public void a() {
        arcs.clear();
        firstLayer.clear();
        lastLayer.clear();
        graph.b_6(r.c);
    }

    static class Arc {
        final Object from;
        final Object to;
        final int distance;
        final int weight;

        Arc(Object from, Object to, int distance, int weight) {
            this.from = from;
            this.to = to;
            this.distance = distance;
            this.weight = weight;
        }
    }
}

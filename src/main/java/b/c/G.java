/*
 * Holds the node and edge lists and keeps each node's index and its in- and out-edge chains in
 * step with them. Each change to an endpoint's lists is followed by link(), so d() and e() follow
 * list order. Removals and sorts renumber the nodes, so n() always equals list position.
 */
package b.c;

import java.util.Comparator;

/**
 * Directed graph with an ordered node list and, per node, ordered in- and out-edge lists.
 */
public class G {
    private final q nodes = new q();
    private final p edges = new p();

    public int r() {
        return nodes.size();
    }

    public int y() {
        return edges.size();
    }

    public K v() {
        return nodes.d_3();
    }

    public F g() {
        return edges.d_3();
    }

    public e[] h() {
        return nodes.toArray(new e[0]);
    }

    public e w() {
        // A new node's index is the list size, so the fourth node gets 3 and indices stay dense.
        e node = new e(this, nodes.size());
        nodes.add(node);
        return node;
    }

    public d a(e source, e target) {
        d edge = new d(source, target);
        edges.add(edge);
        source.out.add(edge);
        target.in.add(edge);
        source.link();
        target.link();
        return edge;
    }

    // removes the node with its edges
    public void a(e node) {
        // The cursor walks a copy, so edges can be removed from the node's lists during the walk.
        F cursor = node.g();
        while (cursor.i()) {
            d edge = cursor.a_4();
            edges.remove(edge);
            edge.source.out.remove(edge);
            edge.target.in.remove(edge);
            edge.source.link();
            edge.target.link();
            cursor.a_5();
        }
        nodes.remove(node);
        renumber();
    }

    // reverses the edge; it goes to the end of the new endpoints' lists
    public void g(d edge) {
        edge.source.out.remove(edge);
        edge.target.in.remove(edge);
        e source = edge.source;
        edge.source = edge.target;
        edge.target = source;
        edge.source.out.add(edge);
        edge.target.in.add(edge);
        edge.source.link();
        edge.target.link();
    }

    public void a(Comparator c) {
        nodes.sort(c);
        renumber();
    }

    private void renumber() {
        for (int i = 0; i < nodes.size(); i++) {
            ((e) nodes.get(i)).index = i;
        }
    }
}

/*
 * Checks dK, which moves nodes between layers while taking group nodes and their nesting into
 * account. Each case builds a graph, a layer list and the parent and group maps through the shared
 * fields, then runs dK once. group and node must be called before run, because run publishes
 * parents and groups as lookups that dK reads. The cases then read back each node's layer, and the
 * first also checks that node order and all edge lists come out as they went in.
 */
package b.b.j.a;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class dKTest {
    private final b.b.bk graph = new b.b.bk();
    private final dp layers = new dp();
    /**
     * Parent of each created node or group, null at top level. run exposes it as a lookup by node.
     */
    private final HashMap<b.c.e, b.c.e> parents = new HashMap<>();
    /**
     * Nodes created as groups. run exposes membership as a boolean lookup.
     */
    private final HashSet<b.c.e> groups = new HashSet<>();

    @Test
    void compactsNestedGroupsAndLeavesTheGraphAsItWas() {
        b.c.e outer = group(null);
        b.c.e inner = group(outer);
        b.c.e x = node(0, null);
        b.c.e a = node(0, outer);
        b.c.e y = node(1, null);
        b.c.e z = node(2, null);
        b.c.e b1 = node(3, inner);
        b.c.e c = node(3, inner);
        graph.a(c, y);
        graph.a(x, y);
        graph.a(y, z);
        graph.a(z, c);
        graph.a(a, b1);
        // Node order and edge lists taken before the run, to be compared with the graph
        // afterwards.
        b.c.e[] nodes = graph.h();
        List<String> structure = structure();

        run();

        assertArrayEquals(nodes, graph.h());
        assertEquals(structure, structure());
        // a moved down next to the inner group; x, y, z keep their chain
        assertEquals(List.of(0, 1, 2, 2, 3, 3), List.of(layerOf(x), layerOf(y), layerOf(z), layerOf(a), layerOf(b1), layerOf(c)));
    }

    @Test
    void lastLayerMarkerPinsTheGroupBottom() {
        b.c.e group = group(null);
        b.c.e x = node(0, null);
        b.c.e y = node(1, null);
        b.c.e z = node(2, null);
        b.c.e bottom = node(2, group);
        b.c.e a = node(1, group);
        graph.a(x, y);
        graph.a(y, z);
        graph.a(a, bottom);
        // Only the group gets the marker list from the provider, and every other node gets null.
        b.c.o markers = new b.c.o();
        markers.add(new cM(null, (byte) -2, 0, 0));
        graph.a(dR.a, key -> (b.c.b_2) node -> node == group ? markers : null);

        run();

        assertEquals(3, layers.a());
        // Three layers remain, and the group's members stay at layers 1 and 2.
        assertEquals(List.of(1, 2), List.of(layerOf(a), layerOf(bottom)));
    }

    @Test
    void keepLayersGroupKeepsItsMembersLayering() {
        b.c.e group = group(null);
        b.c.e a = node(0, group);
        b.c.e d = node(0, group);
        b.c.e below = node(1, group);
        // The lookup under this key is true only for the group.
        graph.a("y.layout.hierarchic.incremental.LayerCompactor.KEEP_LAYERS_DPKEY", key -> key == group);

        run();

        assertEquals(List.of(0, 0, 1), List.of(layerOf(a), layerOf(d), layerOf(below)));
    }

    @Test
    void unconstrainedGroupAddsNoEmptyLayer() {
        b.c.e group = group(null);
        b.c.e g1 = node(0, group);
        b.c.e g2 = node(1, group);
        b.c.e u = node(1, null);
        graph.a(g1, g2);
        graph.a(g1, u);
        b.b.a.d grid = new b.b.a.d(2);
        graph.a(b.b.a.d.c, key -> grid);
        // Every non-group node gets b.b.a.g(1, 1) and the group gets null.
        graph.a(b.b.a.d.b_3, key -> groups.contains(key) ? null : new b.b.a.g(1, 1));

        run();

        // No layer is added, so only the two original layers remain.
        assertEquals(2, layers.a());
        assertEquals(List.of(0, 1, 1), List.of(layerOf(g1), layerOf(g2), layerOf(u)));
    }

    /**
     * Creates a node, records it as a group with the given parent, and puts it in no layer.
     */
    private b.c.e group(b.c.e parent) {
        b.c.e group = graph.w();
        groups.add(group);
        parents.put(group, parent);
        return group;
    }

    /**
     * Appends empty layers until index layer exists, then puts the new node there and records its
     * parent. For layer 3 on an empty list, layers 0 to 3 are added.
     */
    private b.c.e node(int layer, b.c.e parent) {
        b.c.e node = graph.w();
        while (layers.a() <= layer) {
            layers.a((byte) 0, layers.a());
        }
        layers.b(layer).b(node);
        parents.put(node, parent);
        return node;
    }

    private void run() {
        // The j.H lookup gives every node a new bs(true). The last two lookups expose the parent
        // and group maps to dK.
        graph.a(j.H, key -> new bs(true));
        graph.a(b.b.o.l.a, parents::get);
        graph.a(b.b.o.l.c, groups::contains);
        new dK(null).a(graph, layers, new al(layers));
    }

    /**
     * Index of the first layer holding the node, or -1 when no layer holds it.
     */
    private int layerOf(b.c.e node) {
        for (int i = 0; i < layers.a(); i++) {
            if (layers.b(i).c().contains(node)) {
                return i;
            }
        }
        return -1;
    }

    // each node's in-edges and out-edges in order, by the nodes' indexes
    private List<String> structure() {
        List<String> lines = new ArrayList<>();
        b.c.K cursor = graph.v();
        while (cursor.i()) {
            StringBuilder line = new StringBuilder();
            // Walks the list that starts at o() by following d(), writing the n() index of both
            // ends of each edge.
            for (b.c.d edge = cursor.a().o(); edge != null; edge = edge.d()) {
                line.append(edge.j().n()).append('>').append(edge.f().n()).append(' ');
            }
            line.append('|');
            // Walks the second list, which starts at m() and follows e().
            for (b.c.d edge = cursor.a().m(); edge != null; edge = edge.e()) {
                line.append(' ').append(edge.j().n()).append('>').append(edge.f().n());
            }
            lines.add(line.toString());
            // Advances the cursor; without this step the loop would not end.
            cursor.a_5();
        }
        return lines;
    }
}

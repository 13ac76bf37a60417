package b.b.j;

import java.util.TreeMap;

/**
 * Renumbers layers: the distinct layer values of the graph's nodes become 0, 1, 2, ... in order.
 * Nodes that hold no value are left without one.
 */
public class t {

    public int a(b.b.bk graph, b.c.m in, b.c.m out) {
        TreeMap<Integer, Integer> ranks = new TreeMap<>();
        b.c.K cursor = graph.v();
        while (cursor.i()) {
            if (in.get(cursor.a()) != null) {
                ranks.put(in.getInt(cursor.a()), 0);
            }
            cursor.a_5();
        }
        int rank = 0;
        for (Integer value : ranks.keySet()) {
            ranks.put(value, rank++);
        }
        cursor = graph.v();
        while (cursor.i()) {
            if (in.get(cursor.a()) != null) {
                out.a(cursor.a(), (int) ranks.get(in.getInt(cursor.a())));
            }
            cursor.a_5();
        }
        // nodes without a value read as the first layer, which then must exist
        return rank == 0 && graph.h().length > 0 ? 1 : rank;
    }
}

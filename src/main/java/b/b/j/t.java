package b.b.j;

import java.util.TreeMap;

/**
 * Renumbers layers: the distinct layer values of the graph's nodes become 0, 1, 2, ... in order.
 */
public class t {

    public int a(b.b.bk graph, b.c.m in, b.c.m out) {
        TreeMap<Integer, Integer> ranks = new TreeMap<>();
        b.c.K cursor = graph.v();
        while (cursor.i()) {
            ranks.put(in.getInt(cursor.a()), 0);
            cursor.a_5();
        }
        int rank = 0;
        for (Integer value : ranks.keySet()) {
            ranks.put(value, rank++);
        }
        cursor = graph.v();
        while (cursor.i()) {
            out.a(cursor.a(), (int) ranks.get(in.getInt(cursor.a())));
            cursor.a_5();
        }
        return rank;
    }
}

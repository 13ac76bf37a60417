package b.b.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Partition grid: rows of layers, top to bottom. Nodes are given cells (g) under b_3.
 */
public class d {

    /**
     * Key of the provider graph -> grid.
     */
    public static final Object c = new Object();

    /**
     * Key of the provider node -> cell.
     */
    public static final Object b_3 = new Object();

    private final List<Object> rows = new ArrayList<>();

    public d(int rowCount) {
        for (int i = 0; i < rowCount; i++) {
            rows.add(i);
        }
    }

    public static d b(b.b.bk graph) {
        b.c.b_2 grids = graph.c(c);
        return grids != null ? (d) grids.get(graph) : null;
    }

    public List<Object> a() {
        return rows;
    }
}

package b.b.j.a;

/**
 * Rows of the partition grid a node may lie in: a() to c().
 */
class I {
    private final int firstRow;
    private final int lastRow;

    private I(int firstRow, int lastRow) {
        this.firstRow = firstRow;
        this.lastRow = lastRow;
    }

    static I a(b.c.e node, b.b.bk graph) {
        b.b.a.g cell = (b.b.a.g) graph.c(b.b.a.d.b_3).get(node);
        return new I(cell.a(), cell.b());
    }

    int a() {
        return firstRow;
    }

    int c() {
        return lastRow;
    }
}

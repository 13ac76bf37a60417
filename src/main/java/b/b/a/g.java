package b.b.a;

/**
 * Cell of a partition grid: the rows from a() to b().
 */
public class g {
    private final int firstRow;
    private final int lastRow;

    public g(int firstRow, int lastRow) {
        this.firstRow = firstRow;
        this.lastRow = lastRow;
    }

    public int a() {
        return firstRow;
    }

    public int b() {
        return lastRow;
    }
}

/*
 * Orders nodes by the layer number their al data records, lower numbers first.
 */
package b.b.j.a;

import java.util.Comparator;

// orders nodes by their layer
class g implements Comparator<Object> {
    private final al data;

    g(dK owner, al data) {
        this.data = data;
    }

    public int compare(Object x, Object y) {
        return Integer.compare(data.a((b.c.e) x).k(), data.a((b.c.e) y).k());
    }
}

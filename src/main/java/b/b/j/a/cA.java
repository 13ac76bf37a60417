package b.b.j.a;

import java.util.Comparator;

// orders items by the int the map holds for them
class cA implements Comparator<Object> {
    private final b.c.m positions;

    cA(dK owner, b.c.m positions) {
        this.positions = positions;
    }

    public int compare(Object x, Object y) {
        return Integer.compare(positions.getInt(x), positions.getInt(y));
    }
}

/*
 * Edge list; d_3() walks a copy, and the second constructor copies a cursor's remaining edges.
 */
package b.c;

/**
 * Edge list.
 */
public class p extends o {

    public p() {
    }

    public p(F cursor) {
        while (cursor.i()) {
            add(cursor.a_4());
            cursor.a_5();
        }
    }

    public F d_3() {
        return new ListCursor(toArray());
    }
}

/*
 * Node list whose d_3() cursor walks a snapshot of its nodes.
 */
package b.c;

/**
 * Node list.
 */
public class q extends o {

    public K d_3() {
        return new ListCursor(toArray());
    }
}

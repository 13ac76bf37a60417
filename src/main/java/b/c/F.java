/*
 * Cursor over edges; a_4() returns the current item as an edge.
 */
package b.c;

public interface F extends j {

    d a_4();
}

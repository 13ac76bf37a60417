/*
 * Cursor over nodes; a() returns the current item as a node.
 */
package b.c;

public interface K extends j {

    e a();
}

/*
 * Cursor protocol: test i(), read f(), then a_5() advances.
 */
package b.c;

public interface j {

    boolean i();

    Object f();

    void a_5();
}

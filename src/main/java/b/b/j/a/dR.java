package b.b.j.a;

class dR {

    /**
     * Key of the provider graph -> provider node -> list (b.c.o) of its markers (cM).
     */
    static final Object a = new Object();
}

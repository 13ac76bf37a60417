package b.b.j.a;

class j {

    /**
     * Key of the provider graph -> bs.
     */
    static final Object H = new Object();
}

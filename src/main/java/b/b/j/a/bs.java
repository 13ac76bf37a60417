package b.b.j.a;

/**
 * Says whether the layers get compacted. A step asks a() between b() and k().
 */
class bs {
    private final boolean compact;
    private int open;

    bs(boolean compact) {
        this.compact = compact;
    }

    void b() {
        open++;
    }

    boolean a() {
        return compact && open > 0;
    }

    void k() {
        open--;
    }
}

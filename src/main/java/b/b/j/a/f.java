package b.b.j.a;

// layout data of one node
class f {
    private final int layer;

    f(int layer) {
        this.layer = layer;
    }

    int k() {
        return layer;
    }
}

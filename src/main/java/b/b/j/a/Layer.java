package b.b.j.a;

// one layer of dp: its type and its nodes in order
class Layer {
    private final byte type;
    private final b.c.q nodes = new b.c.q();

    Layer(byte type) {
        this.type = type;
    }

    b.c.q c() {
        return nodes;
    }

    void b(b.c.e node) {
        nodes.add(node);
    }
}

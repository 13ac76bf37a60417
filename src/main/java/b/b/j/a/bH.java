package b.b.j.a;

// The constraint handle of a node is the node itself.
class bH implements b.c.b_2 {

    bH(dK owner) {
    }

    public Object get(Object node) {
        return node;
    }
}

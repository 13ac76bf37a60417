package b.b.j.a;

/**
 * Node ids for the grouping lookup: the wrapped ids, and the node itself for nodes that have none
 * (the helper nodes dK creates).
 */
class bj implements b.c.b_2 {
    private final b.c.b_2 ids;

    bj(dK owner, b.c.b_2 ids) {
        this.ids = ids;
    }

    public Object get(Object node) {
        Object id = ids != null ? ids.get(node) : null;
        return id != null ? id : node;
    }
}

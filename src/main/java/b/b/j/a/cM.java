package b.b.j.a;

/**
 * Sequence marker of a node: where the other node e() goes. f() is 0 for the same layer, -1 for
 * below, 1 for above, 2 and -2 put the node itself in the first or last layer; c() is the
 * distance and d() its weight.
 */
class cM {
    private final Object other;
    private final byte relation;
    private final int distance;
    private final int weight;

    cM(Object other, byte relation, int distance, int weight) {
        this.other = other;
        this.relation = relation;
        this.distance = distance;
        this.weight = weight;
    }

    Object e() {
        return other;
    }

    byte f() {
        return relation;
    }

    int c() {
        return distance;
    }

    int d() {
        return weight;
    }
}

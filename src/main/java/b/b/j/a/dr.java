package b.b.j.a;

// orders in-edges by their saved positions
class dr extends cA {

    dr(dK owner, b.c.I positions) {
        super(owner, positions);
    }
}

package b.b.j.a;

// orders out-edges by their saved positions
class cI extends cA {

    cI(dK owner, b.c.I positions) {
        super(owner, positions);
    }
}

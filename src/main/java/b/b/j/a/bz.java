package b.b.j.a;

// type of the unused argument of the constructor dK(bz)
class bz {
}

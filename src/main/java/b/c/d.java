package b.c;

/**
 * Edge. It runs from j() to f() and knows the next edge in both endpoint lists.
 */
public class d {
    e source;
    e target;
    d nextIn;
    d nextOut;

    d(e source, e target) {
        this.source = source;
        this.target = target;
    }

    public d d() {
        return nextIn;
    }

    public d e() {
        return nextOut;
    }

    public e c(e end) {
        return end == source ? target : source;
    }

    public e j() {
        return source;
    }

    public e f() {
        return target;
    }
}

package app.anim;

/**
 * An animation driven frame by frame: begin, then interpolate with fractions from 0 to 1, then
 * finish.
 */
public interface Animation {
    void begin();

    void interpolate(double fraction);

    void finish();
}

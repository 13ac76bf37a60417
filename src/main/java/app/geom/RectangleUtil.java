package app.geom;

import java.awt.Rectangle;

public final class RectangleUtil {
    private RectangleUtil() {
    }

    /**
     * Puts the union of a and b into dest. A rectangle with a negative width or height is empty
     * and adds nothing; dest may be a or b.
     */
    public static void union(Rectangle a, Rectangle b, Rectangle dest) {
        if (a.width < 0 || a.height < 0) {
            dest.setBounds(b);
        } else if (b.width < 0 || b.height < 0) {
            dest.setBounds(a);
        } else {
            dest.setBounds(a.union(b));
        }
    }
}

package b.b.j.a;

import java.util.HashMap;

/**
 * Layout data of the nodes, taken from the layers when it is made.
 */
class al {
    private final HashMap<b.c.e, f> data = new HashMap<>();

    al(dp layers) {
        for (int i = 0; i < layers.a(); i++) {
            for (Object node : layers.b(i).c()) {
                data.put((b.c.e) node, new f(i));
            }
        }
    }

    // null for a node in no layer
    f a(b.c.e node) {
        return data.get(node);
    }
}

/*
 * Keeps layers in a list in which index 0 is the top layer.
 */
package b.b.j.a;

import java.util.ArrayList;

/**
 * Layers, top to bottom.
 */
class dp {
    private final ArrayList<Layer> layers = new ArrayList<>();

    int a() {
        return layers.size();
    }

    Layer b(int i) {
        return layers.get(i);
    }

    void a(int i) {
        layers.remove(i);
    }

    /**
     * Inserts at position at, moving the layer there and every layer below it down by one.
     */
    Layer a(byte type, int at) {
        Layer layer = new Layer(type);
        layers.add(at, layer);
        return layer;
    }
}

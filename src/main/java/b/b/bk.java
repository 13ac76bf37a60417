/*
 * Keeps data providers in a map by key and node sizes in a map by node. Registering a provider
 * under a key already in use replaces the old one.
 */
package b.b;

import java.util.HashMap;

/**
 * Layout graph: the graph with node sizes and the data providers registered under keys.
 */
public class bk extends b.c.G {
    /**
     * Keys are found by equals; a key never registered, or removed by b_6, gives null from c.
     */
    private final HashMap<Object, b.c.b_2> providers = new HashMap<>();
    private final HashMap<b.c.e, double[]> sizes = new HashMap<>();

    public b.c.b_2 c(Object key) {
        return providers.get(key);
    }

    public void a(Object key, b.c.b_2 provider) {
        providers.put(key, provider);
    }

    public void b_6(Object key) {
        providers.remove(key);
    }

    public b.c.m l() {
        return new b.c.m();
    }

    public b.c.I z() {
        return new b.c.I();
    }

    public void a(b.c.m map) {
        map.clear();
    }

    /**
     * Stores width then height; calling again for the same node replaces its size.
     */
    public void d(b.c.e node, double width, double height) {
        sizes.put(node, new double[] {width, height});
    }
}

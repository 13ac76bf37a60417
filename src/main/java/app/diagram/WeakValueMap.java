/*
 * Maps keys to values with both held weakly: WeakHashMap drops entries whose keys are collected,
 * and get returns null once a value is collected or was never put.
 */
package app.diagram;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

final class WeakValueMap {
    private final WeakHashMap entries = new WeakHashMap();

    void put(Object key, Object value) {
        entries.put(key, new WeakReference(value));
    }

    Object get(Object key) {
        WeakReference reference = (WeakReference) entries.get(key);
        return reference != null ? reference.get() : null;
    }

    void clear() {
        entries.clear();
    }
}

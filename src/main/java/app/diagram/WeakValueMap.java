package app.diagram;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Keys and values are both weak, so get returns null for an absent key or a collected value.
 */
final class WeakValueMap {
    private final WeakHashMap entries = new WeakHashMap();

    void put(Object obj, Object obj1) {
        entries.put(obj, new WeakReference(obj1));
    }

    Object get(Object obj) {
        WeakReference reference = (WeakReference) entries.get(obj);
        return reference != null ? reference.get() : null;
    }

    void clear() {
        entries.clear();
    }
}

package b.c;

import java.util.HashMap;

/**
 * Node map: an int or object value per node. Unset values read as null or 0.
 */
public class m extends HashMap<Object, Object> implements b_2 {

    public void a(Object key, Object value) {
        put(key, value);
    }

    public void a(Object key, int value) {
        put(key, value);
    }

    public int getInt(Object key) {
        Object value = get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }
}

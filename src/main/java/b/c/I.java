package b.c;

/**
 * Edge map; it stores its values like the node map and adds booleans.
 */
public class I extends m {

    public void a(Object key, boolean value) {
        put(key, value);
    }
}

package b.c;

/**
 * Hands out a value for a key (a node, an edge or the graph).
 */
public interface b_2 {

    Object get(Object key);

    default boolean getBool(Object key) {
        return Boolean.TRUE.equals(get(key));
    }
}

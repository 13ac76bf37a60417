package b.b.o;

/**
 * Keys of the grouping providers.
 */
public class l {

    /**
     * node -> id of the node; without it a node is its own id
     */
    public static final Object d_2 = new Object();

    /**
     * node -> id of its parent group, null at the top level
     */
    public static final Object a = new Object();

    /**
     * node -> true for a group node
     */
    public static final Object c = new Object();
}

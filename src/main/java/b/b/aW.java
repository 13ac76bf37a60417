package b.b;

public class aW {

    /**
     * Key of the provider that gives the original node of a node.
     */
    public static final Object b_3 = new Object();
}

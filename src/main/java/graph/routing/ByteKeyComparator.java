package graph.routing;

import java.util.Comparator;

/**
 * A byte array key comparator.<br>
 * <b>Note:</b> An item with a key of -2 is always smaller.
 */
final class ByteKeyComparator implements Comparator
{
    final byte[] keys;

    ByteKeyComparator(byte[] keys)
    {
        this.keys = keys;
    }

    /**
     * @see Comparator#compare(Object, Object)
     */
    public int compare(Object o1, Object o2)
    {
        // keys is indexed by edge index and must cover every edge compared. -2 sorts before every
        // other value, including -128 to -3.
        byte key1 = keys[((graph.base.EdgeRef) o1).index()];
        byte key2 = keys[((graph.base.EdgeRef) o2).index()];
        if (key1 == -2) {
            return key2 == -2 ? 0 : -1;
        }
        return key2 == -2 ? 1 : graph.util.NumberUtils.compare(key1, key2);
    }

}

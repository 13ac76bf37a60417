package graph.util;

/**
 * A key wrapped together with a prefix, so that it differs from the bare key. Two prefixed keys are
 * equal when their prefixes and values are.
 */
public final class PrefixedKey
{
    private final String prefix;
    public final Object value;

    private PrefixedKey(String prefix, Object value)
    {
        this.prefix = prefix;
        this.value = value;
    }

    public static PrefixedKey of(String prefix, Object value)
    {
        return new PrefixedKey(prefix, value);
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof PrefixedKey)) {
            return false;
        }
        PrefixedKey k = (PrefixedKey) o;
        return prefix.equals(k.prefix) && (value == null ? k.value == null : value.equals(k.value));
    }

    public int hashCode()
    {
        return 31 * prefix.hashCode() + (value != null ? value.hashCode() : 0);
    }
}

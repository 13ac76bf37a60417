package app.util;

import java.util.HashMap;
import java.util.Map;

import app.graph.NodeIndex;

public final class IndexFactory {
    private IndexFactory() {
    }

    /**
     * A new index backed by a hash map. A node never assigned gives 0.
     */
    public static NodeIndex create() {
        final Map values = new HashMap();
        return new NodeIndex() {
            public int getInt(Object node) {
                Integer value = (Integer) values.get(node);
                return value == null ? 0 : value.intValue();
            }

            public void assign(Object node, int value) {
                values.put(node, Integer.valueOf(value));
            }
        };
    }
}

/*
 * Checks that one FieldAccessor, used both as a DataWriter and as a NodeDataMap, keeps the written
 * object in the item's data field.
 */
package graph.routing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import graph.base.DataWriter;
import graph.base.NodeDataMap;
import org.junit.jupiter.api.Test;

class FieldAccessorTest {
    @Test
    void readsAndWritesTheItemsDataField() {
        FieldAccessor accessor = new FieldAccessor();
        DataWriter writer = accessor;
        NodeDataMap reader = accessor;
        RoutingItem item = new RoutingItem();
        writer.set(item, "value");
        // The int written after the object does not replace it: the asserts expect data still to
        // hold "value" and getInt to read 0.
        writer.setInt(item, 7);
        assertSame("value", item.data);
        assertSame("value", reader.get(item));
        assertEquals(0, reader.getInt(item));
    }
}

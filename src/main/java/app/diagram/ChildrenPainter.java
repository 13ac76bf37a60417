/*
 * Paints and measures the items of an ItemGroup, reading all group state through ItemGroup's
 * static accessors. Both methods act only when the group has an item list and is showing items.
 * Each call creates a fresh painter for every item, placed at the group location shifted by the
 * group offset.
 */
package app.diagram;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class ChildrenPainter implements Paintable {
    private final ItemGroup owner;

    ChildrenPainter(ItemGroup group) {
        owner = group;
    }

    public void paint(Graphics2D graphics2d) {
        graphics2d.setColor(ItemGroup.getColor(owner));
        if (ItemGroup.getItems(owner) != null && ItemGroup.isShowingItems(owner)) {
            // Example: location (10, 20) with offset (5, -3) gives the point (15, 17) handed to
            // every item's painter. The color is set before the check, so it changes even when
            // nothing is drawn.
            app.geom.Point point = new app.geom.Point(ItemGroup.getLocation(owner).x + ItemGroup.getOffsetX(owner),
                                            ItemGroup.getLocation(owner).y + ItemGroup.getOffsetY(owner));
            for (int i = 0; i < ItemGroup.getItems(owner).size(); i++) {
                ((Item) ItemGroup.getItems(owner).get(i)).createPainter(owner, point)
                        .paint(graphics2d);
            }

        }
    }

    public Rectangle getBounds() {
        // Width and height of -1 make the starting rectangle empty, and it comes back unchanged
        // when no items are shown; otherwise each item's bounds are merged into it.
        Rectangle rectangle = new Rectangle(0, 0, -1, -1);
        if (ItemGroup.getItems(owner) != null && ItemGroup.isShowingItems(owner)) {
            app.geom.Point point = new app.geom.Point(ItemGroup.getLocation(owner).x + ItemGroup.getOffsetX(owner),
                                            ItemGroup.getLocation(owner).y + ItemGroup.getOffsetY(owner));
            for (int i = 0; i < ItemGroup.getItems(owner).size(); i++) {
                Rectangle itemBounds = ((Item) ItemGroup.getItems(owner).get(i)).createPainter(
                                                                   owner, point).getBounds();
                app.geom.RectangleUtil.union(itemBounds, rectangle, rectangle);
            }

        }
        return rectangle;
    }
}

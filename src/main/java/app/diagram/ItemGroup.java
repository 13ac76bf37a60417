/*
 * Holds what a group's painter reads: the item list, base location, x and y offsets, colour and a
 * show flag, with static getters that take the group as argument. The painter is built once from
 * this group, and getPainter returns that same instance on each call.
 */
package app.diagram;

import java.awt.Color;
import java.util.List;

import app.geom.Point;

/**
 * Items painted in one colour at a location shifted by an offset. The items can be hidden.
 */
class ItemGroup {
    /**
     * Stored as given, not copied, so later changes to the caller's list also show here.
     */
    private final List items;
    private final Point location;
    private final double offsetX;
    private final double offsetY;
    private final Color color;
    /**
     * Starts true; only setShowingItems changes it.
     */
    private boolean showingItems = true;
    private final Paintable painter = new ChildrenPainter(this);

    ItemGroup(List items, Point location, double offsetX, double offsetY, Color color) {
        this.items = items;
        this.location = location;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.color = color;
    }

    void setShowingItems(boolean showing) {
        showingItems = showing;
    }

    Paintable getPainter() {
        return painter;
    }

    static Color getColor(ItemGroup group) {
        return group.color;
    }

    static List getItems(ItemGroup group) {
        return group.items;
    }

    static boolean isShowingItems(ItemGroup group) {
        return group.showingItems;
    }

    static Point getLocation(ItemGroup group) {
        return group.location;
    }

    static double getOffsetX(ItemGroup group) {
        return group.offsetX;
    }

    static double getOffsetY(ItemGroup group) {
        return group.offsetY;
    }
}

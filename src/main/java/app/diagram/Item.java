package app.diagram;

import app.geom.Point;

/**
 * An entry of an {@link ItemGroup}, painted at the group's anchor.
 */
interface Item {
    Paintable createPainter(ItemGroup group, Point anchor);
}

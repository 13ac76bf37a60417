package graph.routing;

import java.util.ArrayList;

/**
 * The lines of a layout, from top to bottom.
 */
class RouteLayout
{
    private final ArrayList lines = new ArrayList();

    int lineCount()
    {
        return lines.size();
    }

    RouteLine getLine(int index)
    {
        return (RouteLine) lines.get(index);
    }

    /**
     * Appends a line of the given rank.
     */
    RouteLine addLine(int rank)
    {
        RouteLine line = new RouteLine(rank);
        lines.add(line);
        return line;
    }

    /**
     * Inserts a new line at the index for group nodes (type 2 for forward groups, 3 for backward
     * groups). It takes the rank of the line above it, or 0 at the top.
     */
    RouteLine lineFor(byte type, int index)
    {
        RouteLine line = new RouteLine(index > 0 ? getLine(index - 1).rank() : 0);
        lines.add(index, line);
        return line;
    }
}

/*
 * Holds a path of nodes with a depth index and an optional line layout, and rates that layout by a
 * size cost. computeExtents caches each line's widest node and stacked height, and keeps the cache
 * until setLayout marks it stale. getCost places the lines side by side using those extents.
 */
package graph.routing;

class RouteCandidate
{
    private graph.base.NodePath path;

    private Object index;

    private RouteLayout layout;

    private final RouteCalculator calculator;

    // per line: maximum node width and total height
    private double[][] extents;

    private boolean dirty;

    /**
     * Creates a new RouteCandidate object.
     */
    public RouteCandidate(final RouteCalculator calculator, graph.base.NodeRef node, final int depth)
    {
        this.calculator = calculator;

        // Starts stale so that the first computeExtents after a layout is set builds the array.
        dirty = true;

        path = new graph.base.NodePath(node);
        index = new Integer(depth);
    }

    public Object getIndex()
    {
        return index;
    }

    public RouteLayout getLayout()
    {
        return layout;
    }

    public graph.base.NodePath getPath()
    {
        return path;
    }

    public void setLayout(RouteLayout layout)
    {
        this.layout = layout;
        dirty = true;
    }

    public void addNode(graph.base.NodeRef node)
    {
        path.add(node);
    }

    /**
     * Returns the squared diagonal of the lines placed side by side.
     */
    public double getCost()
    {
        boolean abort = RouterFlags.abort;

        double fullWidth = 0;
        double totalHeight = 0;

        computeExtents();

        if (layout != null) {
            for (int i = 0; i < layout.lineCount(); i++) {
                if (i > 0) {
                    fullWidth += 30;
                }

                fullWidth += extents[i][0];
                totalHeight = Math.max(totalHeight, extents[i][1]);

                if (abort) {
                    break;
                }
            }
        }

        // Lines sit 30 apart: two lines of widths 40 and 50 and heights 100 and 80 give width 120,
        // height 100 and a cost of 14400 + 10000 = 24400.
        return fullWidth * fullWidth + totalHeight * totalHeight;
    }

    public double[][] computeExtents()
    {
        boolean abort = RouterFlags.abort;

        // Without a layout there is nothing to measure, and the cached array is left as it is.
        if (layout == null) {
            return null;
        } else if (dirty) {
            // One row per line: column 0 holds the widest node, column 1 the stacked height.
            extents = new double[layout.lineCount()][2];

            for (int i = 0; i < layout.lineCount(); i++) {
                RouteLine line = layout.getLine(i);
                double cumulativeHeight = 0;
                double width = 0;

                if (abort) {
                    break;
                }

                graph.base.ListCursor cursor = line.getNodes().firstCell();

                do {
                    if (cursor == null) {
                        break;
                    }

                    graph.base.NodeRef node = (graph.base.NodeRef)cursor.getValue();
                    double nodeWidth = RouteCalculator.widthOf(this.calculator, node);

                    width = Math.max(width, nodeWidth);
                    cumulativeHeight += RouteCalculator.heightOf(this.calculator, node);
                    cursor = cursor.next();
                } while (!abort);

                extents[i][0] = width;
                // Nodes in a line stack with 30 between them: heights 10, 20 and 30 give 60 + 2 *
                // 30 = 120.
                extents[i][1] = cumulativeHeight + (line.getNodes().size() - 1) * 30.0;
            }

            dirty = false;
        }

        return extents;
    }
}

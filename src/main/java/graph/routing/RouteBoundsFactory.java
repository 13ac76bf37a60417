/*
 * Builds Bounds for one side of a quad, with one factory for each side. An axis-aligned side
 * yields a single Bounds taken from its bounding box. A slanted side yields a Bounds over the
 * range between two extreme corners, and two sloped pieces are then added, running from each of
 * those corners to a third corner. Top and left sides work along x with slopes dy/dx; right and
 * bottom sides work along y, with slopes turned into dx/dy by reciprocal. Axis checks and slopes
 * use a tolerance of 0.001.
 */
package graph.routing;

/**
 * Generates bounds for the sides of a quad.
 */
class RouteBoundsFactory
{

    /**
     * Tolerance for comparing cosines, sines and coordinates; differences below 0.001 count as
     * equal.
     */
    private static final double EPSILON = 0.001;

    private RouteBoundsFactory()
	{
    }

    /**
     * Creates bounds over the side's x range, running through the min-y corner.
     *
     * @return Bounds
     */
    static graph.geom.Bounds createTopBounds(final graph.geom.Segment2D quadSide)
    {
        if(isAxisAligned(quadSide)) {
        	graph.geom.Box box = quadSide.getBox();
        	// axis aligned
            return new graph.geom.Bounds(box.getX(), box.getX() + box.getWidth(), box.getY());
        } else {

            CornerPoints corners = new CornerPoints(quadSide);
            graph.geom.Point minXCorner = corners.getMinXCorner();
            graph.geom.Point maxXCorner = corners.getMaxXCorner();
            graph.geom.Point minYCorner = corners.getMinYCorner();
            // The base level is the larger y of the two x-extreme corners; the two added pieces
            // then meet at the min-y corner.
            graph.geom.Bounds result = new graph.geom.Bounds(minXCorner.x, maxXCorner.x, Math.max(minXCorner.y, maxXCorner.y));

            result.add(minXCorner.x, minYCorner.x, minXCorner.y, slopeBetween(minXCorner, minYCorner));

            result.add(minYCorner.x, maxXCorner.x, minYCorner.y, slopeBetween(minYCorner, maxXCorner));
            return result;
    	}
    }

    /**
     * Creates bounds over the side's y range, running through the min-x corner.
     *
     * @return Bounds
     */
    static graph.geom.Bounds createRightBounds(final graph.geom.Segment2D quadSide)
    {
        if(isAxisAligned(quadSide)) {
        	graph.geom.Box box = quadSide.getBox();
            // The range is the box's y extent, placed at the box's x.
            return new graph.geom.Bounds(box.getY(), box.getY() + box.getHeight(), box.getX());
        } else {

            CornerPoints corners = new CornerPoints(quadSide);
            graph.geom.Point minXCorner = corners.getMinXCorner();
            graph.geom.Point maxYCorner = corners.getMaxYCorner();
            graph.geom.Point minYCorner = corners.getMinYCorner();
            graph.geom.Bounds result = new graph.geom.Bounds(minYCorner.y, maxYCorner.y, Math.max(minYCorner.x, maxYCorner.x));

            // reciprocal turns dy/dx into dx/dy, since this range runs along y.
            result.add(minYCorner.y, minXCorner.y, minYCorner.x, reciprocal(slopeBetween(minYCorner, minXCorner)));

            result.add(minXCorner.y, maxYCorner.y, minXCorner.x, reciprocal(slopeBetween(minXCorner, maxYCorner)));
            return result;
        }
    }

    /**
     * Creates bounds over the side's y range, running through the max-x corner.
     *
     * @return Bounds
     */
    static graph.geom.Bounds createBottomBounds(final graph.geom.Segment2D quadSide)
    {
        if(isAxisAligned(quadSide)) {
        	graph.geom.Box box = quadSide.getBox();
            // The y extent, placed at the box's x plus its width.
            return new graph.geom.Bounds(box.getY(), box.getY() + box.getHeight(), box.getX() + box.getWidth());
        } else {

            CornerPoints corners = new CornerPoints(quadSide);
            graph.geom.Point maxXCorner = corners.getMaxXCorner();
            graph.geom.Point maxYCorner = corners.getMaxYCorner();
            graph.geom.Point minYCorner = corners.getMinYCorner();
            // Here the base uses the smaller x of the two y-extreme corners.
            graph.geom.Bounds result = new graph.geom.Bounds(minYCorner.y, maxYCorner.y, Math.min(minYCorner.x, maxYCorner.x));

            result.add(minYCorner.y, maxXCorner.y, minYCorner.x, reciprocal(slopeBetween(minYCorner, maxXCorner)));

            result.add(maxXCorner.y, maxYCorner.y, maxXCorner.x, reciprocal(slopeBetween(maxXCorner, maxYCorner)));
            return result;
        }
    }

	// slopes are stored as x/y for the sides running along y
	private static double reciprocal(final double slope)
	{
		// 0 and Double.MAX_VALUE are the horizontal and vertical markers from slopeBetween, so
		// they are swapped instead of divided; any other slope is inverted, so 2 becomes 0.5.
		if(slope == 0) {
			return Double.MAX_VALUE;
		}
		if(slope == Double.MAX_VALUE) {
			return 0;
		}
		return 1/slope;
	}


	/**
     * Creates bounds over the side's x range, running through the max-y corner.
     *
     * @return Bounds
     */
    static graph.geom.Bounds createLeftBounds(final graph.geom.Segment2D quadSide)
    {
        if(isAxisAligned(quadSide)) {
        	graph.geom.Box box = quadSide.getBox();
            // The x extent, placed at the box's y plus its height.
            return new graph.geom.Bounds(box.getX(), box.getX() + box.getWidth(), box.getY() + box.getHeight());
        } else {

            CornerPoints corners = new CornerPoints(quadSide);
            graph.geom.Point minXCorner = corners.getMinXCorner();
            graph.geom.Point maxXCorner = corners.getMaxXCorner();
            graph.geom.Point maxYCorner = corners.getMaxYCorner();
            graph.geom.Bounds result = new graph.geom.Bounds(minXCorner.x, maxXCorner.x, Math.min(minXCorner.y, maxXCorner.y));

            result.add(minXCorner.x, maxYCorner.x, minXCorner.y, slopeBetween(minXCorner, maxYCorner));

            result.add(maxYCorner.x, maxXCorner.x, maxYCorner.y, slopeBetween(maxYCorner, maxXCorner));
            return result;
        }
    }

	/**
	 * Near-equal y is checked first, so two coinciding points give slope 0; near-equal x gives
	 * Double.MAX_VALUE as a vertical marker; otherwise the result is dy/dx, so (0,0) to (4,2)
	 * gives 0.5.
	 */
	private static double slopeBetween(graph.geom.Point from, graph.geom.Point to)
	{
		if(approximatelyEqual(from.y, to.y)) {
			return 0;
		}
		if(approximatelyEqual(from.x, to.x)) {
			return Double.MAX_VALUE;
		}
		return (to.y - from.y)/(to.x - from.x);
	}

	private static boolean approximatelyEqual(double first, double second)
	{
		return Math.abs(first-second) < EPSILON;
	}

	private static boolean isAxisAligned(graph.geom.Segment2D side)
	{
		final double cs = side.getCos();
		final double sn = side.getSin();
		// True when the side's cosine and sine put its direction within tolerance of one of the
		// four axis directions.
		return ((approximatelyEqual(cs, 0) && (approximatelyEqual(sn, 1) || approximatelyEqual(sn, -1)))
				 || (approximatelyEqual(sn, 0) && (approximatelyEqual(cs, 1) || approximatelyEqual(cs, -1))));
	}

}

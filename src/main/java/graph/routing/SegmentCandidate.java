package graph.routing;

import graph.base.SegmentList;
import graph.geom.Point;

/**
 * A piece of a path at a band: its end points where it crosses the band's lower and upper bounds
 * (start is the lower point), the path points between them inside the band, and which bounds it
 * crosses. A piece that crosses neither has only inside points.
 */
final class SegmentCandidate
{
    private final Point start;
    private final Point end;
    private final SegmentList interior;
    private final boolean lower;
    private final boolean upper;

    SegmentCandidate(Point start, Point end, SegmentList interior, boolean crossesLower, boolean crossesUpper)
    {
        this.start = start;
        this.end = end;
        this.interior = interior;
        this.lower = crossesLower;
        this.upper = crossesUpper;
    }

    static boolean crossesLower(SegmentCandidate candidate)
    {
        return candidate.lower;
    }

    static boolean crossesUpper(SegmentCandidate candidate)
    {
        return candidate.upper;
    }

    static boolean crossesBoth(SegmentCandidate candidate)
    {
        return candidate.lower && candidate.upper;
    }

    static Point startOf(SegmentCandidate candidate)
    {
        return candidate.start;
    }

    static Point endOf(SegmentCandidate candidate)
    {
        return candidate.end;
    }

    /**
     * Returns the x at which the piece passes the height limit: between its ends, on the straight
     * line from start to end (held to its ends); without ends, the x of its first inside point.
     */
    static double positionOf(SegmentCandidate candidate, double middle, double upper, double limit)
    {
        Point s = candidate.start;
        Point e = candidate.end;
        if (s == null || e == null) {
            Point p = s != null ? s : e != null ? e : (Point) candidate.interior.first();
            return p.x;
        }
        if (s.y == e.y) {
            return s.x;
        }
        double t = Math.max(0, Math.min(1, (limit - s.y) / (e.y - s.y)));
        return s.x + t * (e.x - s.x);
    }
}

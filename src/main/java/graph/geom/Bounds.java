package graph.geom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.TreeSet;

/**
 * A piecewise linear profile over a range, such as one border of a node. A piece is {from, to,
 * value at from, value at to}. Pieces do not overlap, but a piece of zero width, holding one value
 * at one place, may sit on the end of another.
 */
public class Bounds
{
    private static final Comparator ORDER = new Comparator()
    {
        public int compare(Object a, Object b)
        {
            double[] p = (double[]) a;
            double[] q = (double[]) b;
            int c = Double.compare(p[0], q[0]);
            return c != 0 ? c : Double.compare(p[1], q[1]);
        }
    };

    private ArrayList pieces = new ArrayList();

    /**
     * Creates a flat profile of the given value over [from, to].
     */
    public Bounds(double from, double to, double value)
    {
        pieces.add(new double[] {from, to, value, value});
    }

    /**
     * Replaces the profile over [from, to] by a straight piece that starts at value and changes by
     * slope per unit. Double.MAX_VALUE stands for a vertical slope, which only occurs on pieces of
     * zero width, so it gives a flat piece.
     */
    public void add(double from, double to, double value, double slope)
    {
        double end = slope == Double.MAX_VALUE ? value : value + slope * (to - from);
        ArrayList kept = new ArrayList();
        for (int i = 0; i < pieces.size(); i++) {
            double[] p = (double[]) pieces.get(i);
            if (p[1] <= from || p[0] >= to) {
                kept.add(p);
                continue;
            }
            if (p[0] < from) {
                kept.add(part(p, p[0], from));
            }
            if (p[1] > to) {
                kept.add(part(p, to, p[1]));
            }
        }
        kept.add(new double[] {from, to, value, end});
        Collections.sort(kept, ORDER);
        pieces = kept;
    }

    /**
     * Lowers the profile to value over [from, to] where it lies above it, and extends it there
     * where it has no value.
     */
    public void includeMin(double from, double to, double value)
    {
        merge(new Bounds(from, to, value), false);
    }

    /**
     * Raises the profile to value over [from, to] where it lies below it, and extends it there
     * where it has no value.
     */
    public void includeMax(double from, double to, double value)
    {
        merge(new Bounds(from, to, value), true);
    }

    /**
     * Takes the lower of both profiles wherever both have a value, and either one elsewhere.
     */
    public void mergeMin(Bounds other)
    {
        merge(other, false);
    }

    /**
     * Takes the higher of both profiles wherever both have a value, and either one elsewhere.
     */
    public void mergeMax(Bounds other)
    {
        merge(other, true);
    }

    /**
     * Returns the smallest difference other minus this over the range both profiles cover, or
     * Double.MAX_VALUE when they share no place.
     */
    public double distanceTo(Bounds other)
    {
        // Both profiles are linear between breakpoints, so the smallest difference lies on one.
        double best = Double.MAX_VALUE;
        for (Object o : breakpoints(other)) {
            double x = ((Double) o).doubleValue();
            for (int i = 0; i < pieces.size(); i++) {
                double[] p = (double[]) pieces.get(i);
                for (int j = 0; j < other.pieces.size(); j++) {
                    double[] q = (double[]) other.pieces.get(j);
                    if (covers(p, x) && covers(q, x)) {
                        best = Math.min(best, valueAt(q, x) - valueAt(p, x));
                    }
                }
            }
        }
        return best;
    }

    private void merge(Bounds other, boolean max)
    {
        ArrayList merged = new ArrayList();
        Double prev = null;
        for (Object o : breakpoints(other)) {
            if (prev != null) {
                mergeSpan(merged, other, prev.doubleValue(), ((Double) o).doubleValue(), max);
            }
            prev = (Double) o;
        }
        keepPoints(merged, this, other, max);
        keepPoints(merged, other, this, max);
        Collections.sort(merged, ORDER);
        pieces = merged;
    }

    private void mergeSpan(ArrayList merged, Bounds other, double from, double to, boolean max)
    {
        double[] f = pieceOver(this, (from + to) / 2);
        double[] g = pieceOver(other, (from + to) / 2);
        if (f == null || g == null) {
            if (f != null || g != null) {
                merged.add(part(f != null ? f : g, from, to));
            }
            return;
        }
        double atFrom = valueAt(f, from) - valueAt(g, from);
        double atTo = valueAt(f, to) - valueAt(g, to);
        if (atFrom * atTo < 0) {
            // the profiles cross inside the span
            double x = from + (to - from) * atFrom / (atFrom - atTo);
            merged.add(part(isBetter(atFrom, max) ? f : g, from, x));
            merged.add(part(isBetter(atTo, max) ? f : g, x, to));
        } else {
            merged.add(part(isBetter(atFrom + atTo, max) ? f : g, from, to));
        }
    }

    /**
     * Keeps the zero-width pieces of source whose value beats every value the other profile has
     * at that place.
     */
    private static void keepPoints(ArrayList merged, Bounds source, Bounds other, boolean max)
    {
        for (int i = 0; i < source.pieces.size(); i++) {
            double[] p = (double[]) source.pieces.get(i);
            if (p[0] != p[1]) {
                continue;
            }
            boolean beats = true;
            for (int j = 0; j < other.pieces.size(); j++) {
                double[] q = (double[]) other.pieces.get(j);
                if (covers(q, p[0]) && !isBetter(p[2] - valueAt(q, p[0]), max)) {
                    beats = false;
                }
            }
            if (beats) {
                merged.add(p);
            }
        }
    }

    private TreeSet breakpoints(Bounds other)
    {
        TreeSet xs = new TreeSet();
        for (int i = 0; i < pieces.size(); i++) {
            double[] p = (double[]) pieces.get(i);
            xs.add(Double.valueOf(p[0]));
            xs.add(Double.valueOf(p[1]));
        }
        for (int i = 0; i < other.pieces.size(); i++) {
            double[] p = (double[]) other.pieces.get(i);
            xs.add(Double.valueOf(p[0]));
            xs.add(Double.valueOf(p[1]));
        }
        return xs;
    }

    private static double[] pieceOver(Bounds bounds, double x)
    {
        for (int i = 0; i < bounds.pieces.size(); i++) {
            double[] p = (double[]) bounds.pieces.get(i);
            if (p[0] < x && x < p[1]) {
                return p;
            }
        }
        return null;
    }

    private static boolean isBetter(double difference, boolean max)
    {
        return max ? difference > 0 : difference < 0;
    }

    private static boolean covers(double[] p, double x)
    {
        return p[0] <= x && x <= p[1];
    }

    private static double valueAt(double[] p, double x)
    {
        return p[0] == p[1] ? p[2] : p[2] + (p[3] - p[2]) * (x - p[0]) / (p[1] - p[0]);
    }

    private static double[] part(double[] p, double from, double to)
    {
        return new double[] {from, to, valueAt(p, from), valueAt(p, to)};
    }
}

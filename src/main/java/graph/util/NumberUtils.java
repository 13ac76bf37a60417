/*
 * Wraps Double.compare, which ranks NaN above every number and -0.0 below 0.0.
 */
package graph.util;

/**
 * Three-way comparison of numbers.
 */
public final class NumberUtils
{
    private NumberUtils()
    {
    }

    public static int compare(double a, double b)
    {
        return Double.compare(a, b);
    }
}

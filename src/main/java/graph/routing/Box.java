/*
 * Record of a width, height, position, margins and a fixed flag. Each constructor fills defaults
 * and delegates down the chain to the seven-argument one: position 0,0, both margins 0 and fixed
 * true. Only height stays assignable after construction.
 */
package graph.routing;

/**
 * Value holder for box measurements.
 */
final class Box
{
  double height;
  final double x;
  final double width;
  final double y;
  final boolean fixed;
  final double marginLeft;
  final double marginRight;

  Box(final double width, final double height)
  {
    this(width, height, 0.0, 0.0, true);
  }

  Box(final double width, final double height, final double x, final double y)
  {
    this(width, height, x, y, true);
  }

  Box(final double width, final double height, final boolean fixed)
  {
    this(width, height, 0.0, 0.0, fixed);
  }

  Box(final double width, final double height, final double x, final double y,
      final boolean fixed)
  {
    this(width, height, 0.0, x, y, fixed);
  }

  /**
   * Here marginLeft comes third, before the position arguments, unlike the four- and five-argument
   * forms.
   */
  Box(final double width, final double height, final double marginLeft,
      final double x, final double y, final boolean fixed)
  {
    this(width, height, marginLeft, x, y, 0.0, fixed);
  }

  /**
   * In the full form, marginRight sits between y and fixed.
   */
  Box(final double width, final double height, final double marginLeft,
      final double x, final double y, final double marginRight,
      final boolean fixed)
  {
    this.height = height;
    this.x = x;
    this.width = width;
    this.y = y;
    this.fixed = fixed;
    this.marginLeft = marginLeft;
    this.marginRight = marginRight;
  }
}

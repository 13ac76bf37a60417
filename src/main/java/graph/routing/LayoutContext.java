/*
 * Holds the numeric limits, flags and edge style that routing passes read. The setters reject
 * negative lengths, distances and slopes, and unknown recursive-edge style codes, by throwing
 * IllegalArgumentException. The constructor fills every field with defaults and then applies
 * resetStyle(false), so a fresh context starts with base style 2 and all sub-styles 0. copy()
 * builds a new context from these defaults and then overwrites it through the same setters, so
 * every copied value passes validation again.
 */
package graph.routing;

/**
 * Mutable bag of options that steer subsequent routing passes.
 */
public class LayoutContext
{
  /**
   * The only values setRecursiveEdgeStyle accepts; any other int is rejected.
   */
  public static final int STYLE_DEFAULT = 0;
  public static final int STYLE_ALTERNATE = 1;
  public static final int STYLE_CIRCULAR = 2;

  private double minFirstSegment;
  private double minLastSegment;
  private double minLength;
  private double minSegmentLength;
  private double minSlope;
  private double minDistance;
  private boolean orthogonal;
  /**
   * Returned and installed by reference, so changes made through getStyle() affect this context
   * and every other context holding the same object.
   */
  private EdgeStyle style;
  private boolean reversed;
  private int recursiveEdgeStyle;
  private boolean compact;


  /**
   * Initializes defaults for all tunable properties.
   */
  public LayoutContext()
  {
    // These defaults apply both to a new context and to the starting point of copy().
    this.minFirstSegment = 10;
    this.minLastSegment = 15;
    this.minLength = 20;
    this.minSegmentLength = 20;
    this.minSlope = 0.3;
    this.minDistance = 10;
    this.orthogonal = false;
    this.reversed = false;
    this.recursiveEdgeStyle = STYLE_DEFAULT;
    this.compact = false;
    // Created with base style 2, which resetStyle(false) below sets again while also zeroing the
    // self-loop, back-loop, same-layer and grouped styles.
    this.style = new EdgeStyle((byte) 2);
    resetStyle(false);
  }


  /**
   * Configures the minimum allowed length of the initial segment.
   *
   * @param minFirstSegment minimum segment length
   */
  public void setMinFirstSegment(final double minFirstSegment)
  {
    // Zero is allowed. Only strictly negative values throw, and they leave the previous value
    // unchanged.
    if (minFirstSegment < 0)
      throw new IllegalArgumentException(
          "Minimum first segment length must be non-negative: " + minFirstSegment);
    this.minFirstSegment = minFirstSegment;
  }


  /**
   * Returns the minimum allowed length of the initial segment.
   *
   * @return minimum segment length
   */
  public double getMinFirstSegment()
  {
    return this.minFirstSegment;
  }


  /**
   * Configures the minimum allowed length of the final segment.
   *
   * @param minLastSegment minimum segment length
   */
  public void setMinLastSegment(final double minLastSegment)
  {
    // As with the first segment, a negative value throws before the field is touched.
    if (minLastSegment < 0)
      throw new IllegalArgumentException(
          "Minimum last segment length must be non-negative: " + minLastSegment);
    this.minLastSegment = minLastSegment;
  }


  /**
   * Returns the minimum allowed length of the final segment.
   *
   * @return minimum segment length
   */
  public double getMinLastSegment()
  {
    return this.minLastSegment;
  }


  /**
   * Configures the minimum length of a route path.
   *
   * @param minLength minimum path length
   */
  public void setMinLength(final double minLength)
  {
    if (minLength < 0)
      throw new IllegalArgumentException(
          "Minimum length must be non-negative: " + minLength);
    this.minLength = minLength;
  }


  /**
   * Returns the minimum route path length.
   *
   * @return minimum path length
   */
  public double getMinLength()
  {
    return this.minLength;
  }


  /**
   * Sets the minimum distance.
   *
   * @param minDistance minimum distance
   */
  public void setMinDistance(final double minDistance)
  {
    if (minDistance < 0)
      throw new IllegalArgumentException(
          "Minimum distance must be non-negative: " + minDistance);
    this.minDistance = minDistance;
  }


  /**
   * Returns the minimum distance.
   *
   * @return minimum distance
   */
  public double getMinDistance()
  {
    return this.minDistance;
  }


  /**
   * Configures the minimum slope.
   *
   * @param minSlope minimum slope
   */
  public void setMinSlope(final double minSlope)
  {
    // A slope of 0 is accepted, so it switches off the slope limit rather than failing.
    if (minSlope < 0)
      throw new IllegalArgumentException(
          "Negative minimum slope: " + minSlope);
    this.minSlope = minSlope;
  }


  /**
   * Returns the minimum slope.
   *
   * @return minimum slope
   */
  public double getMinSlope()
  {
    return this.minSlope;
  }


  /**
   * Returns the current orthogonality setting.
   *
   * @return {@code true} if links must be orthogonal
   */
  public boolean isOrthogonal()
  {
    return this.orthogonal;
  }


  /**
   * Sets whether edges are routed orthogonally.
   *
   * @param orthogonal {@code true} if orthogonal routing is required
   */
  public void setOrthogonal(final boolean orthogonal)
  {
    this.orthogonal = orthogonal;
  }


  /**
   * Returns the reversed flag.
   *
   * @return the reversed flag
   */
  public boolean isReversed()
  {
    return this.reversed;
  }


  /**
   * Sets the reversed flag.
   *
   * @param reversed the reversed flag
   */
  public void setReversed(final boolean reversed)
  {
    this.reversed = reversed;
  }


  /**
   * Resets the edge style options.
   *
   * @param minConnectors {@code true} to use base style 0, otherwise 2
   */
  public void resetStyle(final boolean minConnectors)
  {
    // true gives base style 0, which makes isDefaultStyle() return true; false gives base style 2.
    // The four sub-styles are reset to 0 in both cases.
    this.style.setBaseStyle(minConnectors ? (byte) 0 : (byte) 2);
    this.style.setSelfLoopStyle((byte) 0);
    this.style.setBackLoopStyle((byte) 0);
    this.style.setSameLayerStyle((byte) 0);
    this.style.setGroupedStyle((byte) 0);
  }


  /**
   * Returns whether the base style of the edge style is 0.
   *
   * @return {@code true} if the default style is set
   */
  public boolean isDefaultStyle()
  {
    // Reads the current EdgeStyle object, so a style installed through setStyle decides the
    // answer.
    return this.style.getBaseStyle() == 0;
  }


  /**
   * Returns the current edge style.
   *
   * @return edge style
   */
  public EdgeStyle getStyle()
  {
    return this.style;
  }


  /**
   * Installs a new edge style.
   *
   * @param style replacement edge style
   */
  public void setStyle(final EdgeStyle style)
  {
    // There is no null check. A stored null makes later resetStyle or isDefaultStyle calls on this
    // context throw NullPointerException.
    this.style = style;
  }


  /**
   * Returns the minimum segment length.
   *
   * @return minimum segment length
   */
  public double getMinSegmentLength()
  {
    return this.minSegmentLength;
  }


  /**
   * Configures the minimum segment length.
   *
   * @param minSegmentLength minimum segment length
   */
  public void setMinSegmentLength(final double minSegmentLength)
  {
    if (minSegmentLength < 0)
      throw new IllegalArgumentException(
          "Minimum length must be non-negative: " + minSegmentLength);
    this.minSegmentLength = minSegmentLength;
  }


  /**
   * Creates a copy of the current layout options.
   *
   * @return copied layout context
   */
  public LayoutContext copy()
  {
    // The new context's constructor allocates its own EdgeStyle, but the next line replaces it.
    final LayoutContext copy = new LayoutContext();
    // The style object is shared, not duplicated, so editing the copy's style also edits this
    // context's style.
    copy.setStyle(getStyle());
    copy.setMinDistance(getMinDistance());
    copy.setMinLength(getMinLength());
    copy.setMinSlope(getMinSlope());
    copy.setMinSegmentLength(getMinSegmentLength());
    copy.setMinFirstSegment(getMinFirstSegment());
    copy.setMinLastSegment(getMinLastSegment());
    copy.setOrthogonal(isOrthogonal());
    copy.setReversed(isReversed());
    copy.setRecursiveEdgeStyle(getRecursiveEdgeStyle());
    copy.setCompact(isCompact());
    return copy;
  }


  /**
   * Returns the current recursive edge style.
   *
   * @return recursive edge style
   */
  public int getRecursiveEdgeStyle()
  {
    return this.recursiveEdgeStyle;
  }


  /**
   * Sets how recursive edges are styled during routing.
   *
   * @param recursiveEdgeStyle recursive edge style constant
   */
  public void setRecursiveEdgeStyle(final int recursiveEdgeStyle)
  {
    // The three known constants fall through together. Validation runs before assignment, so a
    // rejected value leaves the old style in place.
    switch (recursiveEdgeStyle)
    {
      case STYLE_DEFAULT:
      case STYLE_ALTERNATE:
      case STYLE_CIRCULAR:
        break;
      default:
        throw new IllegalArgumentException(
            "Unknown recursive edge style: " + recursiveEdgeStyle);
    }
    this.recursiveEdgeStyle = recursiveEdgeStyle;
  }


  /**
   * Returns the compact flag.
   *
   * @return the compact flag
   */
  public boolean isCompact()
  {
    return this.compact;
  }


  /**
   * Sets the compact flag.
   *
   * @param compact the compact flag
   */
  public void setCompact(final boolean compact)
  {
    this.compact = compact;
  }
}

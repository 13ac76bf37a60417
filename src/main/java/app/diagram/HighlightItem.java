package app.diagram;

import app.geom.Point;

/**
 * A shape highlighted around the mouse: it maps the mouse point and gives its size.
 */
interface HighlightItem
{
  Point transform(double x, double y);

  double getWidth();

  double getHeight();
}

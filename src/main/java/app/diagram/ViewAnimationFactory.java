package app.diagram;

import java.awt.geom.Point2D;

import app.anim.Animation;
import app.geom.Point;

/**
 * Makes animations of a view.
 */
class ViewAnimationFactory {
    private final ActionTarget view;

    ViewAnimationFactory(ActionTarget view) {
        this.view = view;
    }

    /**
     * Moves the view from its zoom and center at begin to the given ones. The frames come from
     * whoever drives it, so the duration only tells how long it is meant to run.
     */
    Animation createZoomAnimation(final double zoom, final Point center, final long duration) {
        return new Animation() {
            private double startZoom;
            private Point2D startCenter;

            public void begin() {
                startZoom = view.getZoom();
                startCenter = view.getCenter();
            }

            public void interpolate(double fraction) {
                double f = Math.min(fraction, 1);
                view.setZoom((1 - f) * startZoom + f * zoom);
                view.setCenter((1 - f) * startCenter.getX() + f * center.x, (1 - f) * startCenter.getY() + f * center.y);
                view.updateView();
            }

            public void finish() {
                interpolate(1);
            }
        };
    }
}

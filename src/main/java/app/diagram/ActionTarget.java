package app.diagram;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

import app.graph.EdgeCursor;
import app.graph.NodeCursor;

/**
 * The canvas of a graph. It shows the graph around a center point at a zoom factor, and keeps a
 * detail mode and a render mode for its painting.
 */
public class ActionTarget extends JComponent {
    private final ActionContext context;
    private double zoom = 1;
    private double centerX;
    private double centerY;
    private int detailMode;
    private int renderMode;

    public ActionTarget(ActionContext context) {
        this.context = context;
        context.view = this;
    }

    public ActionContext getGraph() {
        return context;
    }

    public Point2D getCenter() {
        return new Point2D.Double(centerX, centerY);
    }

    public void setCenter(double x, double y) {
        centerX = x;
        centerY = y;
    }

    public double getZoom() {
        return zoom;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    public int getDetailMode() {
        return detailMode;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void setModes(int detailMode, int renderMode) {
        this.detailMode = detailMode;
        this.renderMode = renderMode;
    }

    /**
     * The part of the graph that is shown, in graph coordinates.
     */
    public Rectangle getVisibleRect() {
        double width = getWidth() / zoom;
        double height = getHeight() / zoom;
        return new Rectangle((int) Math.round(centerX - width / 2), (int) Math.round(centerY - height / 2), (int) Math.round(width), (int) Math.round(height));
    }

    /**
     * Centers the view on the rectangle and zooms so that it fits. An empty rectangle, or a
     * canvas without a size, keeps the zoom.
     */
    public void zoomToRect(Rectangle rectangle) {
        setCenter(rectangle.getCenterX(), rectangle.getCenterY());
        if (rectangle.width > 0 && rectangle.height > 0 && getWidth() > 0 && getHeight() > 0) {
            zoom = Math.min(getWidth() / (double) rectangle.width, getHeight() / (double) rectangle.height);
        }
    }

    public void updateView() {
        repaint();
    }

    public void restoreView() {
        repaint();
    }

    public void revalidateView() {
        revalidate();
    }

    public void refreshView() {
        context.refresh();
    }

    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(getWidth() / 2.0, getHeight() / 2.0);
        g2.scale(zoom, zoom);
        g2.translate(-centerX, -centerY);
        for (EdgeCursor edges = context.edges(); edges.ok(); edges.next()) {
            context.getEdgeView(edges.edge()).paint(g2);
        }
        for (NodeCursor nodes = context.nodes(); nodes.ok(); nodes.next()) {
            context.getNodeView(nodes.node()).paint(g2);
        }
        g2.dispose();
    }
}

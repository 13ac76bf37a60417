/*
 * Exercises AnimatedLayout on a two-node graph: node a moves from (0,0,20,20) to (0,100,40,40),
 * and the edge from a to b gains a bend at (110,120). The anonymous ViewContext serves target
 * layouts from the layouts map and reports the bounds field as the new bounds. Each test calls
 * begin, then interpolate with fractions up to 1, then finish, and checks the graph and the view
 * between steps.
 */
package app.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import app.geom.Point;
import app.geom.Segment2D;
import app.graph.EdgeRef;
import app.graph.NodeRef;
import app.layout.EdgeLabelLayout;
import app.layout.EdgeLayout;
import app.layout.NodeLabelLayout;
import app.layout.NodeLabelModel;
import app.layout.NodeLayout;
import app.layout.OffsetLabelModel;
import app.layout.SimpleEdgeLayout;
import app.layout.SimpleNodeLayout;
import app.layout.ViewContext;

class AnimatedLayoutTest {
    private final ActionContext graph = new ActionContext();
    private final ActionTarget view = new ActionTarget(graph);
    private final NodeRef a = node(0, 0, 20, 20);
    private final NodeRef b = node(100, 0, 20, 20);
    private final EdgeRef edge = graph.createEdge(a, b);
    /**
     * Target layouts, keyed by node, by edge, or by the string "labels of " plus the node; an
     * element with no entry gets null.
     */
    private final Map<Object, Object> layouts = new HashMap<>();
    /**
     * Not final, so a test can set it to null to model a layout without bounds.
     */
    private Rectangle bounds = new Rectangle(0, 100, 220, 40);

    private final ViewContext layout = new ViewContext() {
        public NodeLayout getNodeLayout(NodeRef node) {
            return (NodeLayout) layouts.get(node);
        }

        public NodeLabelLayout[] getNodeLabelLayouts(NodeRef node) {
            return (NodeLabelLayout[]) layouts.get("labels of " + node);
        }

        public EdgeLayout getEdgeLayout(EdgeRef edge) {
            return (EdgeLayout) layouts.get(edge);
        }

        public EdgeLabelLayout[] getEdgeLabelLayouts(EdgeRef edge) {
            return null;
        }

        public Rectangle getBounds() {
            return bounds;
        }
    };

    AnimatedLayoutTest() {
        view.setSize(200, 100);
        layouts.put(a, box(0, 100, 40, 40));
        layouts.put(b, box(200, 100, 20, 20));
        // As the asserts below check, the target point ends at x 5 and the single bend ends at
        // (110,120).
        layouts.put(edge, new SimpleEdgeLayout(new Point(0, 0), new Point(5, 0), new Point(110, 120)));
    }

    private NodeRef node(double x, double y, double w, double h) {
        NodeRef node = graph.createNode();
        graph.getNodeView(node).setBounds(new Rectangle2D.Double(x, y, w, h));
        return node;
    }

    private static SimpleNodeLayout box(double x, double y, double w, double h) {
        SimpleNodeLayout box = new SimpleNodeLayout();
        box.setLocation(x, y);
        box.setSize(w, h);
        return box;
    }

    private AnimatedLayout animation() {
        // The third constructor argument is a lambda that returns its third parameter unchanged.
        return new AnimatedLayout(view, layout, (g, l, r) -> r);
    }

    /**
     * Compares the box's centre rather than its corner, so the check holds whatever size the label
     * box has.
     */
    private static void assertCenter(double x, double y, Segment2D box) {
        assertEquals(x, box.getX() + box.getWidth() / 2, 1e-9);
        assertEquals(y, box.getY() + box.getHeight() / 2, 1e-9);
    }

    @Test
    void movesNodesPortsBendsAndLabelsFrameByFrameThenAppliesTheLayout() {
        StyledLabel label = graph.getNodeView(a).addLabel("A");
        layouts.put("labels of " + a, new NodeLabelLayout[] {new NodeLabelLayout() {
            public Object getModelParameter() {
                return new Point(0, 30);
            }

            public NodeLabelModel getLabelModel() {
                return OffsetLabelModel.INSTANCE;
            }
        }});
        // These are the modes before begin; finish is expected to restore detail 1 and render 2.
        view.setModes(1, 2);
        AnimatedLayout animation = animation();
        animation.begin();
        // begin switches the detail mode away from the 1 set just above while the animation runs.
        assertEquals(21, view.getDetailMode());
        // Without zoom-to-fit the view jumps to the new bounds at once.
        assertEquals(new Rectangle(0, 100, 220, 40).getCenterX(), view.getCenter().getX(), 1e-9);

        animation.interpolate(0.5);
        Flags nodeView = graph.getNodeView(a);
        // Half way: y goes from 0 to 100, giving 50, and the size from 20 to 40, giving 30.
        assertEquals(new Rectangle2D.Double(0, 50, 30, 30), nodeView.getBounds());
        EdgeView edgeView = graph.getEdgeView(edge);
        // The added bend starts on the old route (110,10) and is half way to (110,120).
        assertEquals(1, edgeView.bendCount());
        assertEquals(65, edgeView.getBend(0).getY(), 1e-9);
        // The target point's x moves from 0 to 5, so half way it is 2.5.
        assertEquals(2.5, edgeView.getTargetPoint().x, 1e-9);
        // This is the midpoint of the final label centre (20,150) and (10,10), node a's old
        // centre.
        assertCenter(15, 80, label.getBox());

        animation.interpolate(1);
        assertEquals(new Rectangle2D.Double(0, 100, 40, 40), nodeView.getBounds());
        assertEquals(120, edgeView.getBend(0).getY(), 1e-9);
        assertEquals(5, edgeView.getTargetPoint().x, 1e-9);
        // At fraction 1 the target port holds a plain position again, not a PortTransition.
        assertFalse(EdgePort.atTarget(edgeView).getPosition() instanceof PortTransition);
        assertEquals(OffsetLabelModel.INSTANCE, label.getLabelModel());
        // Node a's final centre (20,120) plus the model parameter's 30 in y gives 150.
        assertCenter(20, 150, label.getBox());

        animation.finish();
        assertEquals(1, view.getDetailMode());
        assertEquals(2, view.getRenderMode());
    }

    @Test
    void zoomToFitAndFocusNodeMoveTheView() {
        AnimatedLayout fit = animation();
        fit.setZoomToFit(true);
        fit.begin();
        // The zoom is measured, then given back; the nested zoom animation moves it.
        assertEquals(1, view.getZoom(), 1e-9);
        fit.interpolate(0.5);
        // Half way from zoom 1 to 200/220, which is the view width over the bounds width.
        assertEquals((1 + 200 / 220.0) / 2, view.getZoom(), 1e-9);
        // Half of the bounds' centre y, where 100 + 40/2 = 120.
        assertEquals(120 / 2.0, view.getCenter().getY(), 1e-9);
        fit.interpolate(1);
        fit.finish();
        assertEquals(200 / 220.0, view.getZoom(), 1e-9);

        view.setCenter(0, 0);
        AnimatedLayout focus = animation();
        focus.setFocusNode(b);
        focus.begin();
        focus.interpolate(0.5);
        // Half way from (0,0) to b's new centre (210,110), taken from box(200,100,20,20).
        assertEquals(105, view.getCenter().getX(), 1e-9);
        assertEquals(55, view.getCenter().getY(), 1e-9);
    }

    @Test
    void edgeWithoutLayoutKeepsItsRouteAndMissingBoundsKeepTheZoom() {
        // Node c gets a layout but the edge from a to c does not, so that edge has no target
        // route.
        NodeRef c = node(0, 50, 10, 10);
        layouts.put(c, box(0, 60, 10, 10));
        EdgeRef loose = graph.createEdge(a, c);
        graph.getEdgeView(loose).addBend(5, 30);
        bounds = null;
        AnimatedLayout animation = animation();
        animation.setZoomToFit(true);
        animation.begin();
        animation.interpolate(0.5);
        animation.interpolate(1);
        animation.finish();
        // The edge without a layout keeps its bend, while the laid-out edge still reaches its
        // target bend.
        assertEquals(30, graph.getEdgeView(loose).getBend(0).getY(), 1e-9);
        assertEquals(120, graph.getEdgeView(edge).getBend(0).getY(), 1e-9);
        // With null bounds, zoom to fit leaves the zoom at 1.
        assertEquals(1, view.getZoom(), 1e-9);
    }
}

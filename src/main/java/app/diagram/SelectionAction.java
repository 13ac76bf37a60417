/*
 * Selects the visible nodes the graph adapter allows, then realigns each one inside one batched
 * update. selectNode notifies the delegate, removes the node from its group, unwraps its shape,
 * resets the shape bounds and moves the node, with its former group, by the offset back to its old
 * location. If the action is active, the nodes selected beforehand are selected again afterwards.
 */
package app.diagram;

import app.diagram.hierarchy.DirtyShape;
import app.diagram.hierarchy.GraphAdapter;
import app.diagram.hierarchy.ShapeLock;
import app.layout.NodeMover;
import app.graph.NodeCursor;
import app.graph.NodePath;
import app.graph.NodeRef;
import app.geom.Point;

import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;

/**
 * Applies {@link #selectNode} to every selectable node of the target's context
 * and, if active, selects the previously selected nodes again afterwards.
 */
public class SelectionAction extends ActionBase {
	/**
	 * When true, unwrapEditor reapplies the wrapper's earlier expanded state after replacing its
	 * child.
	 */
	private boolean recursive;

	public SelectionAction() {
		this(null);
	}

	public SelectionAction(final ActionTarget v) {
		super(Actions.SELECT.toString(), v);
	}

	public void actionPerformed(final ActionEvent e) {
		final ActionTarget v = getTarget(e);
		if(v != null) performSelect(v);
	}

	public void performSelect(final ActionTarget v) {
		final ActionContext context = v.getGraph();
		final GraphAdapter adapter = createAdapter(context);
		if(adapter != null) {
			
			// Collect the selectable nodes
			final NodePath path = new NodePath();
			for (NodeCursor nodes = context.nodes(); nodes.ok(); nodes.next()) {
				final NodeRef node = nodes.node();
				if(isSelectable(context, node)) path.add(node);
			}

			// Taken before select so the earlier selection survives for the restore step.
			final NodePath previous = new NodePath(context.getSelectedNodes());
			context.beginUpdate();
			try {
				context.select( path.cursor() );
				for (final NodeCursor it = path.cursor(); it.ok(); it.next()) {
					final NodeRef node = it.node();
					
					// If the node has a mirror whose shape is locked, the lock is lifted for
					// selectNode and set again in finally, also when selectNode throws; an
					// unlocked or lockless mirror is left as is.
					final NodeRef mirror = adapter.mirrorOf(node);
					if(mirror != null) {
						final ShapeLock lock = context.getNodeView(mirror).getLock();
						final boolean locked = lock != null && lock.isLocked();
						if(locked) lock.setLocked(false);
						try { 
							selectNode(node, context);
						} finally {
							if(locked) lock.setLocked(true);
						}
					} else
						selectNode(node, context);
				}
			} finally {
				context.endUpdate();
			}
			
			// Restore the previous selection
			if(isActive()) for (NodeCursor front = previous.cursor(); front.ok(); front.next())
				context.setSelected( front.node(), true);
		}
	}

	protected boolean isSelectable(final ActionContext context, final NodeRef v) {
		final GraphAdapter adapter = createAdapter(context);
		return context.isVisible(v) && adapter.canSelect(v);
	} 

	/**
	 * notifyAdded comes before alignment and notifyRemoved after, inside a nested update, and the
	 * refresh runs only once that update has ended.
	 */
	public void selectNode(final NodeRef v, final ActionContext context) {
		context.beginUpdate();
		try {
			notifyAdded(v, context);
			alignNode(context, v);
			notifyRemoved(v, context);
		} finally {
			context.endUpdate();
		}
		context.refresh();
	}


	private void alignNode(final ActionContext context, final NodeRef v) {
		final GraphAdapter adapter = createAdapter(context);
		// Location and group are read before the node leaves its group and its bounds are reset;
		// the move is location minus new bounds, so a location of (50,30) with reset bounds at
		// (0,0) moves the node by (50,30).
		final Point location = context.getLocationOf(v);
		final NodePath group = new NodePath(adapter.getGroupOf(v).cursor());
		adapter.removeFromGroup(v);
		final Flags shape = context.getNodeView(v);
		unwrapEditor(shape);
		shape.setBounds(new Rectangle2D.Double());
		final Rectangle2D.Double bounds = shape.getBounds();
		// A node that had a group is moved together with its former group members.
		if (group.size() > 0) {
			group.add(v);
			NodeMover.moveGroup( context, group.cursor(), location.x - bounds.x, location.y - bounds.y );
		} else {
			NodeMover.moveNode( context, v, location.x - bounds.x, location.y - bounds.y );
		}
	}

	protected void unwrapEditor(final Flags shape) {
		if (shape instanceof WrapperShape) {
			final WrapperShape wrap = (WrapperShape) shape;
			final boolean expanded = wrap.isExpanded();
			// The wrapper's child 0 is passed to setChild, and the dirty flag is cleared on that
			// child, or on the shape itself when it is not a wrapper.
			final Flags child = wrap.getChild(0);
			wrap.setChild(child);
			if(isRecursive()) wrap.setExpanded(expanded);
			
			if ( (child instanceof DirtyShape) && ((DirtyShape)child).isDirty()) {
				((DirtyShape)child).setDirty(false);
			}
		} else {
			if (shape instanceof DirtyShape && ((DirtyShape)shape).isDirty()) {
				((DirtyShape)shape).setDirty(false);
			}
		}
	}


	public boolean isRecursive() {
		return recursive;
	}

	public void setRecursive(final boolean recursive) {
		this.recursive = recursive;
	}
}

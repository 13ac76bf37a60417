/*
 * Base for Swing actions that work on an ActionTarget. Subclasses find the target for an event
 * with getTarget, wrap a context in a GraphAdapter with createAdapter, and report each node they
 * add or remove to a replaceable delegate. The active flag is kept in its own field, separate from
 * AbstractAction's enabled state.
 */
package app.diagram;

import app.diagram.hierarchy.GraphAdapter;
import app.graph.NodeRef;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public abstract class ActionBase extends AbstractAction {
	protected final ActionTarget owner;
	/**
	 * May be set to null, in which case notifyAdded and notifyRemoved send nothing.
	 */
	private ActionDelegate delegate = new DefaultActionDelegate();
	private boolean enabled = true;


	protected ActionBase(final String name, final ActionTarget owner) {
		super(name);
		this.owner = owner;
	}

	public ActionDelegate getDelegate() {
		return delegate;
	}

	public void setDelegate(final ActionDelegate delegate) {
		this.delegate = delegate;
	}

	protected GraphAdapter createAdapter(final ActionContext context) {
		return GraphAdapter.of(context);
	}

	protected ActionTarget getTarget(final ActionEvent e) {
		return Actions.resolve(e, owner);
	}

	public boolean isActive() {
		return enabled;
	}

	public void setActive(final boolean active) {
		this.enabled = active;
	}

	protected void notifyAdded(final NodeRef v, final ActionContext context) {
		final ActionDelegate delegate = getDelegate();
		if(delegate != null) delegate.onAdded(v);
	}

	protected void notifyRemoved(final NodeRef v, final ActionContext context) {
		final ActionDelegate delegate = getDelegate();
		if(delegate != null) delegate.onRemoved(v);
	}
}

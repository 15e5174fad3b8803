// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.commands;

import com.cyderex.commons.mf.IMFElement;

import org.eclipse.gef.GraphicalEditPart;

/**
 * The command creating a connection, given by the connection creation tool: it gets its source part, then
 * its target part; the subclasses create the connection, with undo/redo.
 */
public abstract class ConnectionCommand extends AbstractMFCommand {
	private GraphicalEditPart source;
	private GraphicalEditPart target;

	public ConnectionCommand(String modelId) {
		super(modelId);
	}

	protected IMFElement getSourceModel() {
		return source == null ? null : (IMFElement) source.getModel();
	}

	protected IMFElement getTargetModel() {
		return target == null ? null : (IMFElement) target.getModel();
	}

	/** Before a target is chosen: whether the connection can start; then: whether it can end there. */
	@Override
	public boolean canExecute() {
		return target == null ? source != null && canStart() : canComplete();
	}

	public void setSource(GraphicalEditPart source) {
		this.source = source;
	}

	public void setTarget(GraphicalEditPart target) {
		this.target = target;
	}

	/** Whether the connection can start at the source. */
	public abstract boolean canStart();

	/** Whether the connection can end at the target. */
	public abstract boolean canComplete();
}

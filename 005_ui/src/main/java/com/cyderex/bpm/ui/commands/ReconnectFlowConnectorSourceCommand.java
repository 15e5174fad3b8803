/*
 * Reconnects the source end of a sequence flow by detaching the connector node from its current
 * parent and re-adding it under the new source, then letting the model updater post-process the
 * move. canExecute applies the same start and complete checks used when a flow is added. execute
 * records every change in the shared operations list, and undo and redo replay that list and
 * reselect the connector.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.operations.Operations;
import com.cyderex.commons.mf.ui.commands.AbstractMFCommand;

import org.eclipse.gef.requests.ReconnectRequest;

/**
 * Moves the source end of a sequence flow to another element: the flow
 * connector, child of its source, moves under the new source.
 */
public class ReconnectFlowConnectorSourceCommand extends AbstractMFCommand {

	private final IFlowConnector connector;
	private final IMFElement newSource;

	public ReconnectFlowConnectorSourceCommand(ReconnectRequest request) {
		super("bpm");
		this.connector = (IFlowConnector) request.getConnectionEditPart().getModel();
		this.newSource = (IMFElement) request.getTarget().getModel();
		setLabel("Reconnect Sequence Flow");
	}

	@Override
	public boolean canExecute() {
		// Refuses a connector that has no root element, a drop back onto its current source, and
		// any source that cannot start a flow.
		if (connector.getRootElement() == null || newSource == connector.getParentElement()
				|| !AddFlowConnectorCommand.canStart(newSource)) {
			return false;
		}
		// The current target is found by the id held in "to", so the check tests the flow from the
		// new source to the unchanged target.
		IMFElement target = connector.getElementById(connector.valueOf("@to"));
		return AddFlowConnectorCommand.canComplete(newSource, target, connector);
	}

	@Override
	public void execute() {
		setRootElement(connector);
		// The connector is removed before it is re-added under newSource; its "to" attribute is
		// untouched, so the target end stays the same.
		Operations.removeNode(connector, operations, getRootElement());
		Operations.addNode(connector, newSource, null, true, operations, getRootElement());
		MFUpdater updater = getRootElement().getModelUpdater();
		// The post-update request lets the updater react to the move, and its operations join the
		// list so undo reverses them too.
		updater.prepareToPostUpdate(connector, getClass(), MFUpdater.MFUpdaterDebugInfo.get());
		operations.addAll(updater.update(true));
		endOperationSession();
		select(connector);
	}

	@Override
	public void undo() {
		operations.executeUndoOperations();
		endOperationSession();
		select(connector);
	}

	@Override
	public void redo() {
		operations.executeRedoOperations();
		endOperationSession();
		select(connector);
	}
}

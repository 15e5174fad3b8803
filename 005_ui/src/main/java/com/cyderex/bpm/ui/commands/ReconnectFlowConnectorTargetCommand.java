/*
 * Reconnects the target end of a sequence flow by rewriting the connector's "to" attribute to the
 * new target's id through the model updater. The connector stays under its source, so no node is
 * moved. Undo and redo replay the operations that execute recorded and then reselect the
 * connector.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.ui.commands.AbstractMFCommand;

import org.eclipse.gef.requests.ReconnectRequest;

/**
 * Moves the target end of a sequence flow to another element: the "to"
 * attribute of the flow connector gets the id of the new target.
 */
public class ReconnectFlowConnectorTargetCommand extends AbstractMFCommand {

	private final IFlowConnector connector;
	private final IMFElement newTarget;

	public ReconnectFlowConnectorTargetCommand(ReconnectRequest request) {
		super("bpm");
		this.connector = (IFlowConnector) request.getConnectionEditPart().getModel();
		this.newTarget = (IMFElement) request.getTarget().getModel();
		setLabel("Reconnect Sequence Flow");
	}

	@Override
	public boolean canExecute() {
		// The connector's parent is passed as the source, so the check tests the flow from the
		// unchanged source to the new target.
		return connector.getRootElement() != null
				&& AddFlowConnectorCommand.canComplete(connector.getParentElement(), newTarget, connector);
	}

	@Override
	public void execute() {
		setRootElement(connector);
		MFUpdater updater = getRootElement().getModelUpdater();
		// The target is stored by id: a new target with id "Task_2" yields to="Task_2".
		updater.prepareToSetAttribute(connector, "to", newTarget.valueOf("@id"));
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

/*
 * Moves a measurement's link to another sequence flow by rewriting its "connector" attribute to
 * the id of the flow connector it was dropped on. canExecute checks the drop target's type and
 * model before execute casts it. Undo and redo replay the recorded operations and reselect the
 * measurement.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IMeasurement;
import com.cyderex.bpm.model.MeasurementConnection;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.ui.commands.AbstractMFCommand;

import org.eclipse.gef.requests.ReconnectRequest;

/**
 * Moves a measurement onto another sequence flow: the "connector"
 * attribute of the measurement gets the id of the new flow connector.
 */
public class ReconnectMeasurmentConnectorTargetCommand extends AbstractMFCommand {

	private final IMeasurement measurement;
	/**
	 * Kept as Object because the drop target may be any model element; only a flow connector is
	 * accepted.
	 */
	private final Object newTarget;

	public ReconnectMeasurmentConnectorTargetCommand(ReconnectRequest request) {
		super("bpm");
		this.measurement = ((MeasurementConnection) request.getConnectionEditPart().getModel()).measurement;
		this.newTarget = request.getTarget().getModel();
		setLabel("Reconnect Measurement");
	}

	@Override
	public boolean canExecute() {
		// Valid only when the measurement is attached to a model, the target is a flow connector
		// in that same root element, and the target is not the connector the measurement already
		// uses.
		return measurement.getRootElement() != null && newTarget instanceof IFlowConnector
				&& ((IFlowConnector) newTarget).getRootElement() == measurement.getRootElement()
				&& ((IFlowConnector) newTarget) != measurement.getConnector();
	}

	@Override
	public void execute() {
		setRootElement(measurement);
		MFUpdater updater = getRootElement().getModelUpdater();
		// The cast relies on canExecute having accepted the target as a flow connector.
		updater.prepareToSetAttribute(measurement, "connector", ((IFlowConnector) newTarget).valueOf("@id"));
		operations.addAll(updater.update(true));
		endOperationSession();
		select(measurement);
	}

	@Override
	public void undo() {
		operations.executeUndoOperations();
		endOperationSession();
		select(measurement);
	}

	@Override
	public void redo() {
		operations.executeRedoOperations();
		endOperationSession();
		select(measurement);
	}
}

/*
 * Command that adds a measurement of connection type STOP through the shared measurement base.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.MeasurementConnection;

public class AddStopMeasurementCommand extends AbstractAddMeasurementCommand {
	public AddStopMeasurementCommand(String modelId) {
		super(modelId, MeasurementConnection.Type.STOP);
	}
}

/*
 * Command that adds a measurement of connection type START through the shared measurement base.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.MeasurementConnection;

public class AddStartMeasurementCommand extends AbstractAddMeasurementCommand {
	public AddStartMeasurementCommand(String modelId) {
		super(modelId, MeasurementConnection.Type.START);
	}
}

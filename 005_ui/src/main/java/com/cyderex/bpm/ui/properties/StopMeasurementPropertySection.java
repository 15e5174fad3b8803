/*
 * Uses the shared measurement property section, fixed to STOP connections.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.model.MeasurementConnection;

public class StopMeasurementPropertySection extends AbstractMeasurementPropertySection {

	public StopMeasurementPropertySection() {
		super(MeasurementConnection.Type.STOP);
	}

}

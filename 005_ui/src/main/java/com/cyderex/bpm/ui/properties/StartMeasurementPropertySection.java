/*
 * Uses the shared measurement property section, fixed to START connections by the superclass
 * constructor.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.model.MeasurementConnection;

public class StartMeasurementPropertySection extends AbstractMeasurementPropertySection {

	public StartMeasurementPropertySection() {
		super(MeasurementConnection.Type.START);
	}

}

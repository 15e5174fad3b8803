/*
 * Uses the shared measurement section filter, fixed to STOP measurement connections by the
 * superclass constructor.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.model.MeasurementConnection;

public class StopMeasurementPropertySectionFilter extends
		AbstractMeasurementPropertySectionFilter {

	public StopMeasurementPropertySectionFilter() {
		super(MeasurementConnection.Type.STOP);
	}

}

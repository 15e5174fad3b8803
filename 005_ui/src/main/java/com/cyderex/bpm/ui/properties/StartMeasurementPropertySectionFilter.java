/*
 * Uses the shared measurement section filter, fixed to START measurement connections through the
 * superclass constructor.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.model.MeasurementConnection;

public class StartMeasurementPropertySectionFilter extends
		AbstractMeasurementPropertySectionFilter {

	public StartMeasurementPropertySectionFilter() {
		super(MeasurementConnection.Type.START);
	}

}

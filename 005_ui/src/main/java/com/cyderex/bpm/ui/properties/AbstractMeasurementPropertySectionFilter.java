/*
 * Shows a measurement section only when the type computed for the selected element matches the
 * type given at construction. The descriptor is ignored, and the cast means every model evaluated
 * here must be an IMeasurement.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.model.IMeasurement;
import com.cyderex.bpm.model.MeasurementConnection;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.views.properties.tabbed.ISectionDescriptor;

public class AbstractMeasurementPropertySectionFilter extends BPMBulkPropertySectionFilter {
	private final MeasurementConnection.Type type;
	
	public AbstractMeasurementPropertySectionFilter(MeasurementConnection.Type type) {
		this.type = type;
	}

	@Override
	public final boolean evaluateModel(IMFElement model, ISectionDescriptor descriptor) {
		if (MeasurementConnection.computeType((IMeasurement) model) == type) {
			return true;
		}
		return false;
	}
	
}

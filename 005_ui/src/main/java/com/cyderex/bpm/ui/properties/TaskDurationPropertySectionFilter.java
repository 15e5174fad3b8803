/*
 * Bulk section filter whose evaluateModel returns false for every model and descriptor, whatever
 * its input.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.views.properties.tabbed.ISectionDescriptor;

public class TaskDurationPropertySectionFilter extends
		BPMBulkPropertySectionFilter {

	@Override
	public boolean evaluateModel(IMFElement model,
			ISectionDescriptor descriptor) {
		return false;
	}
	
}

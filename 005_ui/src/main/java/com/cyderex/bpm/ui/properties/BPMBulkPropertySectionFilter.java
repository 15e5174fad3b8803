/*
 * Bulk filter whose description check is final and delegates to evaluateModel, which accepts every
 * element by default. A subclass that overrides evaluateModel therefore decides the description
 * check as well.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.properties.MFBulkPropertySectionFilter;
import com.cyderex.commons.mf.ui.views.properties.tabbed.ISectionDescriptor;

public class BPMBulkPropertySectionFilter extends MFBulkPropertySectionFilter {

	@Override
	public final boolean evaluateModelForDescription(IMFElement model,
			ISectionDescriptor descriptor) {
		return evaluateModel(model, descriptor);
	}

	public boolean evaluateModel(IMFElement model,
			ISectionDescriptor descriptor) {
		return true;
	}

}

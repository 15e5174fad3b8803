/*
 * Shows its section for any non-null element, but only while at least one of the two social flags
 * in TaskClipboardHandler is on.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.core.operations.TaskClipboardHandler;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.views.properties.tabbed.ISectionDescriptor;

public class SocialPropertySectionFilter extends BPMBulkPropertySectionFilter {
	@Override
	public boolean evaluateModel(IMFElement model, ISectionDescriptor descriptor) {
		// With both flags off, no element shows the section.
		if(!TaskClipboardHandler.ENABLED_SOCIAL1 && !TaskClipboardHandler.ENABLED_SOCIAL2)
			return false;
		if (model != null)
			return true;
		return false;
	}
}

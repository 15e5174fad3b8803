/*
 * Shows the XML section only when the JVM system property wr.dev.environment is exactly "true" and
 * the selected model is an IBPMElement.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.views.properties.tabbed.ISectionDescriptor;

public final class BPMElementXMLPropertySectionFilter extends BPMBulkPropertySectionFilter {
    @Override
    public boolean evaluateModel(IMFElement model, ISectionDescriptor descriptor) {
		// Only for dev env
		if ( ! "true".equals(System.getProperty("wr.dev.environment"))) {
			return false;
		}
		// Any other model type, and a null model, falls through to false.
		if (model instanceof IBPMElement) {				
				return true;
		}
        return false;
    }
}

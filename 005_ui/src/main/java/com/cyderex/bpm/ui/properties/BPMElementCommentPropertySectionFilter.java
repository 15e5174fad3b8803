/*
 * Accepts any IBPMElement except text annotations, analyst-note containers, project documentation,
 * comments and parameters. Models that are not IBPMElements are rejected as well, so the element
 * comment section appears only on other BPM elements.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.model.IAnalystNotes;
import com.cyderex.bpm.model.IBPMComment;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.bpm.model.IProjectDocumentation;
import com.cyderex.bpm.model.ITextAnnotation;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.views.properties.tabbed.ISectionDescriptor;

public final class BPMElementCommentPropertySectionFilter extends BPMBulkPropertySectionFilter {

	@Override
	public boolean evaluateModel(IMFElement model, ISectionDescriptor descriptor) {
		if (model instanceof IBPMElement && !(model instanceof ITextAnnotation) && !(model instanceof IAnalystNotes)
				&& !(model instanceof IProjectDocumentation) && !(model instanceof IBPMComment)
				&& !(model instanceof IParameters)) {
			return true;
		}
		return false;
	}

}

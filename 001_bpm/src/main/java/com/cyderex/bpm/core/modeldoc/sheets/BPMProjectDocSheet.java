/*
 * Builds the documentation sheet for a BPM project element by supplying the section objects that
 * the base sheet requests through its create hooks. Header, property, summary and details sections
 * are BPM-specific classes that receive this sheet and the shared doc context. The summary and
 * details sections also receive the children map from getChildrenMap(). No diagram section is
 * produced.
 */
package com.cyderex.bpm.core.modeldoc.sheets;

import com.cyderex.bpm.core.modeldoc.sections.BPMDetailsSection;
import com.cyderex.bpm.core.modeldoc.sections.BPMProjectHeaderSection;
import com.cyderex.bpm.core.modeldoc.sections.BPMPropertySection;
import com.cyderex.bpm.core.modeldoc.sections.BPMSummarySection;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.sections.DetailsSection;
import com.cyderex.commons.mf.modeldoc.sections.DiagramSection;
import com.cyderex.commons.mf.modeldoc.sections.HeaderSection;
import com.cyderex.commons.mf.modeldoc.sections.PropertySection;
import com.cyderex.commons.mf.modeldoc.sections.SummarySection;

public final class BPMProjectDocSheet extends StandardDocSheet {

	public BPMProjectDocSheet(IMFElement model, String itemType, IModelDocContext modelDocContext) {
		super(model, itemType, modelDocContext);
	}

	@Override
	public final boolean showChildrenOnlyInDetailsSection(IMFElement element) {
		// Returns false for every element, so no element's children are limited to the details
		// section.
		return false;
	}

	@Override
	protected HeaderSection createHeaderSection(IMFElement model) {
		return new BPMProjectHeaderSection(model, this, modelDocContext);
	}

	@Override
	protected DiagramSection createDiagramSection(IMFElement model) {
		// Null here means a project sheet has no diagram section.
		return null;
	}

	@Override
	protected final PropertySection createPropertySection(IMFElement model) {
		return new BPMPropertySection(model, this, modelDocContext);
	}

	@Override
	protected final SummarySection createSummarySection(IMFElement model) {
		return new BPMSummarySection(model, this, modelDocContext, getChildrenMap());
	}

	@Override
	protected DetailsSection createDetailsSection(IMFElement model) {
		return new BPMDetailsSection(model, this, modelDocContext, getChildrenMap());
	}

}

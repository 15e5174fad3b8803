/*
 * Project-level header that always enables the id and the section, and fills its appendix part
 * with references from BPMDocAppendixPage.
 */
package com.cyderex.bpm.core.modeldoc.sections;

import com.cyderex.bpm.core.modeldoc.BPMDocAppendixPage;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.modeldoc.model.AbstractContainer;

public final class BPMProjectHeaderSection extends BPMHeaderSection {
	
	public BPMProjectHeaderSection(IMFElement model, ModelDocSheet ownerModelDocSheet, IModelDocContext modelDocContext) {
		super(model, ownerModelDocSheet, modelDocContext, true, true);
	}
	
	/**
	 * Builds the appendix references from modelDocContext alone, with null as the last argument,
	 * into the given header container.
	 */
	protected void fillHeaderSectionWithAppendix(AbstractContainer headerSectionContainer, IMFElement model) {
		BPMDocAppendixPage.appendAppendixRefs(headerSectionContainer, modelDocContext, null);
	}

}

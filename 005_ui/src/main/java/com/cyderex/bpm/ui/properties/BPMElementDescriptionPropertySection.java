/*
 * Comment section that edits the "Description" child of the selected element rather than the
 * element itself, with IDescription as its public type. Its help id comes from the class name, and
 * it uses the shared BPM description provider.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.model.IDescription;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.AbstractCommentPropertySection;
import com.cyderex.commons.mf.ui.properties.MFPropertyItemDescriptionProvider;

public final class BPMElementDescriptionPropertySection extends AbstractCommentPropertySection {
	  
	@Override
	protected String computeCommentXPath(IMFRootElement rootElement) {
		return "Description";
	}

	@Override
	protected Class<? extends IMFElement> getPublicType() {
		return IDescription.class;
	}

	@Override
	protected String getHelpContextId(IMFElement model) {
		return "com.cyderex.bpm.ui." + getClass().getSimpleName();
	}

	@Override
	protected final MFPropertyItemDescriptionProvider getPropertyItemDescriptionProvider() {
		return BPMPropertyDescriptionHelper.getDefault();
	}

}

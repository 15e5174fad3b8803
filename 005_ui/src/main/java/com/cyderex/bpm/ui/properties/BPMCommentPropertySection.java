/*
 * Generic comment section that edits the selected element's own text through the XPath ".". Its
 * command description is "Change Comment". It declares no public type and uses the shared BPM
 * description provider.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.AbstractCommentPropertySection;
import com.cyderex.commons.mf.ui.properties.MFPropertyItemDescriptionProvider;

public class BPMCommentPropertySection extends AbstractCommentPropertySection {

	@Override
	protected String computeCommentXPath(IMFRootElement rootElement) {
		return ".";
	}

	@Override
	protected String getCommandDescription() {
		return "Change Comment";
	}

	@Override
	protected Class<? extends IMFElement> getPublicType() {
		return null;
	}

	@Override
	protected String getHelpContextId(IMFElement model) {
		// For this class the result is "com.cyderex.bpm.ui.BPMCommentPropertySection".
		return "com.cyderex.bpm.ui." + this.getClass().getSimpleName();
	}

	@Override
	protected final MFPropertyItemDescriptionProvider getPropertyItemDescriptionProvider() {
		return BPMPropertyDescriptionHelper.getDefault();
	}

}

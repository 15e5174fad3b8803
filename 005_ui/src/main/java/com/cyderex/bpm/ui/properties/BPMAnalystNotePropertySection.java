/*
 * Comment section for analyst notes that edits the selected element's own text. Its command
 * description is "Change " followed by the generic label for IAnalystNote. It declares no public
 * type, builds its help id from the class name and uses the shared BPM description provider.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.model.IAnalystNote;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.AbstractCommentPropertySection;
import com.cyderex.commons.mf.ui.properties.MFPropertyItemDescriptionProvider;

public class BPMAnalystNotePropertySection extends AbstractCommentPropertySection {

	@Override
	protected String computeCommentXPath(IMFRootElement rootElement) {
		// In XPath, "." selects the selected element itself, so the note text is that element's
		// own content rather than a child node's.
		return ".";
	}

	@Override
	protected String getCommandDescription() {
		return "Change " + BPMElementLabelProvider.getGenericText(IAnalystNote.class);
	}

	@Override
	protected Class<? extends IMFElement> getPublicType() {
		return null;
	}

	@Override
	protected String getHelpContextId(IMFElement model) {
		return "com.cyderex.bpm.ui." + this.getClass().getSimpleName();
	}

	@Override
	protected final MFPropertyItemDescriptionProvider getPropertyItemDescriptionProvider() {
		return BPMPropertyDescriptionHelper.getDefault();
	}

}

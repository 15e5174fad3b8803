/*
 * Edits a text annotation as a comment property section. The comment path "." points at the
 * selected element itself, and edits are recorded under the command label "Change Text
 * Annotation".
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.AbstractCommentPropertySection;
import com.cyderex.commons.mf.ui.properties.MFPropertyItemDescriptionProvider;

public class TextAnnotationPropertySection extends AbstractCommentPropertySection {

	protected String computeCommentXPath(IMFRootElement rootElement) {
		return ".";
	}

	protected String getCommandDescription() {
		return "Change Text Annotation";
	}

	protected Class<? extends IMFElement> getPublicType() {
		return null;
	}

	protected String getHelpContextId(IMFElement model) {
		// The help context is the package prefix plus the runtime class's simple name, giving
		// "com.cyderex.bpm.ui.TextAnnotationPropertySection" for this class.
		return new StringBuilder("com.cyderex.bpm.ui.").append(getClass().getSimpleName()).toString();
	}

	protected final MFPropertyItemDescriptionProvider getPropertyItemDescriptionProvider() {
		return BPMPropertyDescriptionHelper.getDefault();
	}
}

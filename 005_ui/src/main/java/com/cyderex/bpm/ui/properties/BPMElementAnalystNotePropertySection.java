/*
 * Localized analyst-note section that takes both the comment XPath and new comment nodes from
 * BPMCommentProvider's graphical-comment methods. Edits therefore find and create notes where that
 * provider places them.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.core.BPMCommentProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.NewCommentNode;

public final class BPMElementAnalystNotePropertySection extends AbstractLocalizedCommentPropertySection {

	@Override
	protected String computeCommentXPath(IMFRootElement rootElement) {
		return BPMCommentProvider.INSTANCE.getGraphicalCommentXPath(rootElement);
	}
	
	@Override
	protected NewCommentNode getNewLocalizedComment(final IMFElement model) {
		return BPMCommentProvider.INSTANCE.createNewGraphicalComment(model);
	}
	
}

/*
 * Base for comment sections whose edits become UpdateLocalizedCommentCommands. The subclass
 * supplies the comment XPath and, through getNewLocalizedComment, the node to create when one is
 * needed. Help id, description provider and public type are fixed here.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.mf.NewCommentNode;
import com.cyderex.commons.mf.ui.commands.UpdateLocalizedCommentCommand;
import com.cyderex.commons.mf.ui.properties.AbstractCommentPropertySection;
import com.cyderex.commons.mf.ui.properties.MFPropertyItemDescriptionProvider;

import org.apache.commons.lang.StringUtils;
import org.eclipse.gef.commands.Command;

public abstract class AbstractLocalizedCommentPropertySection extends
		AbstractCommentPropertySection {

	@Override
	protected final Class<? extends IMFElement> getPublicType() {
		return null;
	}

	@Override
	protected final String getHelpContextId(IMFElement model) {
		return "com.cyderex.bpm.ui." + getClass().getSimpleName();
	}

	@Override
	protected final MFPropertyItemDescriptionProvider getPropertyItemDescriptionProvider() {
		return BPMPropertyDescriptionHelper.getDefault();
	}

	@Override
	public final Command getCommand(String propertyId, final IMFElement model, Object value, boolean isSingleModel) {
		// A null or empty value becomes "", and whitespace-only text is also cleared, so "  " is
		// stored as "".
		String txt = StringUtils.defaultIfEmpty((String) value, "");
		txt = MFElementHelper.normalizeLineSeparator(StringUtils.isWhitespace(txt) ? "" : txt);
		// Line separators are normalized on both sides, so text that differs only in line endings
		// counts as unchanged and yields no command.
		String oldTxt = MFElementHelper.normalizeLineSeparator(getTextValue(model));
		if (oldTxt.equals(txt)) {
			return null;
		}
		// The anonymous subclass routes creation of a new comment node back to this section, using
		// the same model.
		Command cmd = new UpdateLocalizedCommentCommand(model, txt, getCommentXPath(), leaveEmptyNode(model)) {
			@Override
			protected NewCommentNode getNewLocalizedComment() {
				return AbstractLocalizedCommentPropertySection.this.getNewLocalizedComment(model);
			}
		};
		return cmd;
	}

	/**
	 * Supplies the node that the command uses when the element has no localized comment yet.
	 */
	protected abstract NewCommentNode getNewLocalizedComment(final IMFElement model);
}

// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.commands;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.NewCommentNode;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.operations.Operations;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

/**
 * Sets the text of the comment of an element in the current language (the element at the comment XPath,
 * e.g. "Notes/Note[string(@lang) = 'en']"): creates the comment (and its container) when missing, removes it
 * when the text becomes empty unless the empty node is to be left.
 */
public class UpdateLocalizedCommentCommand extends MFUpdatingCommand {
	private final IMFElement elem;
	private final String text;
	private final String commentXPath;
	private final boolean leaveEmptyNode;

	public UpdateLocalizedCommentCommand(IMFElement elem, String text, String commentXPath, boolean leaveEmptyNode) {
		super(elem, null);
		this.elem = elem;
		this.text = text == null ? "" : text;
		this.commentXPath = commentXPath;
		this.leaveEmptyNode = leaveEmptyNode;
		setLabel("Change Comment");
	}

	/** The comment to create when the element has none yet. */
	protected NewCommentNode getNewLocalizedComment() {
		return null;
	}

	@Override
	void prepare(MFUpdater updater, RedoUndoOperations operations) {
		IMFElement comment = elem.selectSingleElement(commentXPath);
		if (comment != null) {
			if (text.length() == 0 && !leaveEmptyNode) {
				updater.prepareToDelete(comment, UpdateLocalizedCommentCommand.class, MFUpdater.MFUpdaterDebugInfo.get());
			} else {
				SetTextMFOperation.setText(comment, text, operations);
			}
			return;
		}
		NewCommentNode newComment = getNewLocalizedComment();
		if (text.length() == 0 || newComment == null) {
			return;
		}
		newComment.commentNode.setText(text);
		Operations.addNode(newComment.elementToAdd, newComment.parentElementToAdd, null, true, operations,
				getRootElement());
	}
}

/*
 * Adapts the generic comment-editing change to BPM diagrams: BPMCommentProvider supplies both the
 * XPath that locates an element's graphical comment and the node that creates a new one, given the
 * diagram root.
 */
package com.cyderex.bpm.ui.dialogs;

import com.cyderex.bpm.core.BPMCommentProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.NewCommentNode;
import com.cyderex.commons.mf.ui.commands.AbstractEditChildrenCommand;

public class ChangeBPMCommentInfo extends AbstractEditChildrenCommand.ChangeCommentInfo{

	public ChangeBPMCommentInfo(IMFElement editedObject, 
			String newComment, IMFRootElement diagramRoot) {
		super(editedObject, newComment, diagramRoot);
	}

	@Override
	protected String computeCurrentCommentValue(IMFElement editedObject,
			IMFRootElement diagramRoot) {
		if(editedObject != null && diagramRoot != null){
			// Wrapping the provider's path in XPath string() makes the result the comment's text
			// rather than a node. If either argument is null, no lookup is made and null is
			// returned.
			return editedObject.valueOf(
					"string(" //$NON-NLS-1$
					+ BPMCommentProvider.INSTANCE.getGraphicalCommentXPath(diagramRoot)
					+")" //$NON-NLS-1$
				);
		}
		return null;
	}

	@Override
	protected NewCommentNode createCommentNode(IMFElement editedObject,
			IMFRootElement diagramRoot) {
		return BPMCommentProvider.INSTANCE.createNewGraphicalComment(editedObject, diagramRoot);
	}

}

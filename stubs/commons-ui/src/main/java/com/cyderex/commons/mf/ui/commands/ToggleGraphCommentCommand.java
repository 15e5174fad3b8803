// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.commands;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.NewCommentNode;
import com.cyderex.commons.mf.operations.Operations;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.editors.IMFGraphNodeConfig;
import com.cyderex.commons.mf.ui.editors.IMFGraphNodePresentation;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.editors.MFGraphEditorEditPartFactory;

import org.eclipse.draw2d.geometry.Point;

/**
 * Shows or hides the graphical comment of an element: when the element has a comment at the XPath it is
 * removed, else the new comment (see {@link NewCommentNode}) is added, placed beside the location given.
 * Undo and redo replay the operations.
 */
public class ToggleGraphCommentCommand extends AbstractMFCommand {
	/** Where the comment figure goes. */
	public interface LocationProvider {
		Point getLocation();
	}

	private static final int OFFSET = 20;

	private final IMFElement element;
	private final String commentXPath;
	private final NewCommentNode newComment;
	private final LocationProvider locationProvider;

	public ToggleGraphCommentCommand(IMFElement element, String commentXPath, NewCommentNode newComment,
			LocationProvider locationProvider) {
		super(element);
		setLabel("Toggle Comment");
		this.element = element;
		this.commentXPath = commentXPath;
		this.newComment = newComment;
		this.locationProvider = locationProvider;
	}

	@Override
	public boolean canExecute() {
		return element.getRootElement() != null && commentXPath != null
				&& (newComment != null || element.selectSingleElement(commentXPath) != null);
	}

	@Override
	public void execute() {
		IMFRootElement root = element.getRootElement();
		IMFElement comment = element.selectSingleElement(commentXPath);
		if (comment != null) {
			Operations.removeNode(comment, operations, root);
		} else {
			IMFGraphNodePresentation presentation = findPresentation(newComment.commentType);
			Point location = locationProvider == null ? null : locationProvider.getLocation();
			if (presentation != null && location != null && !presentation.getXAttributeName().isEmpty()) {
				newComment.commentNode.setAttribute(presentation.getXAttributeName(), String.valueOf(location.x + OFFSET));
				newComment.commentNode.setAttribute(presentation.getYAttributeName(), String.valueOf(location.y + OFFSET));
			}
			Operations.addNode(newComment.elementToAdd, newComment.parentElementToAdd, null, true, operations, root);
		}
		operations.addAll(root.getModelUpdater().update(true));
		endOperationSession();
	}

	/** The node presentation of a type in the active diagram, or null. */
	private static IMFGraphNodePresentation findPresentation(Class<? extends IMFElement> type) {
		MFGraphEditor editor = MFUIPlugin.getActiveGraphEditor();
		Object factory = editor == null ? null : editor.getGraphicalViewer().getEditPartFactory();
		IMFGraphNodeConfig config = factory instanceof MFGraphEditorEditPartFactory
				? ((MFGraphEditorEditPartFactory) factory).getNodeConfig(type) : null;
		return config == null ? null : config.getPresentation();
	}
}

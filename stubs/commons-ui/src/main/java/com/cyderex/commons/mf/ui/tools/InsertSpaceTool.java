// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.tools;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.commands.SetAttributesBulkCommand;
import com.cyderex.commons.mf.ui.editors.DefaultGraphicalNodeEditPart;
import com.cyderex.commons.mf.ui.editors.IMFGraphNodePresentation;
import com.cyderex.commons.mf.ui.editpolicies.InsertSpaceEditPolicy;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gef.tools.AbstractTool;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;

/**
 * The tool of the insert-space entries, horizontal or vertical: pressed on a part, it starts from
 * the part the part's {@link InsertSpaceEditPolicy} names; while dragging it shows the inserted space across the
 * policy's marquee bounds; on release the parts the policies accept that lie past the press point (not inside
 * another moved part) move by the dragged distance, in one undoable command.
 */
public class InsertSpaceTool extends AbstractTool {
	private final boolean horizontal;
	private GraphicalEditPart startPart;
	private IFigure feedback;

	public InsertSpaceTool(boolean horizontal) {
		this.horizontal = horizontal;
	}

	@Override
	protected String getCommandName() {
		return "insert space";
	}

	@Override
	protected Cursor getDefaultCursor() {
		return horizontal ? Cursors.SIZEWE : Cursors.SIZENS;
	}

	@Override
	protected boolean handleButtonDown(int button) {
		if (button != 1) {
			return false;
		}
		EditPart part = getCurrentViewer().findObjectAt(getLocation());
		while (part != null && policy(part) == null) {
			part = part.getParent();
		}
		if (part == null) {
			return false;
		}
		GraphicalEditPart recomputed = policy(part).recomputeStartEditPart((GraphicalEditPart) part);
		startPart = recomputed != null ? recomputed : (GraphicalEditPart) part;
		return stateTransition(STATE_INITIAL, STATE_DRAG_IN_PROGRESS);
	}

	@Override
	protected boolean handleDragInProgress() {
		if (isInState(STATE_DRAG_IN_PROGRESS) && policy(startPart) != null) {
			showFeedback();
		}
		return true;
	}

	@Override
	protected boolean handleButtonUp(int button) {
		if (isInState(STATE_DRAG_IN_PROGRESS)) {
			eraseFeedback();
			Command command = getInsertSpaceCommand();
			if (command != null) {
				executeCommand(command);
			}
			setState(STATE_TERMINAL);
			handleFinished();
		} else {
			setState(STATE_INITIAL);
		}
		return true;
	}

	@Override
	public void deactivate() {
		eraseFeedback();
		startPart = null;
		super.deactivate();
	}

	private static InsertSpaceEditPolicy policy(EditPart part) {
		Object policy = part != null ? part.getEditPolicy(InsertSpaceEditPolicy.KEY) : null;
		return policy instanceof InsertSpaceEditPolicy ? (InsertSpaceEditPolicy) policy : null;
	}

	/** The dragged distance along the tool's direction, in the viewer's pixels; space is only inserted. */
	private int getDistance() {
		Dimension delta = getDragMoveDelta();
		return Math.max(0, horizontal ? delta.width : delta.height);
	}

	/** The inserted space, from the press point across the start part's marquee bounds. */
	private void showFeedback() {
		if (feedback == null) {
			feedback = new RectangleFigure();
			((RectangleFigure) feedback).setFill(false);
			((RectangleFigure) feedback).setLineStyle(SWT.LINE_DASH);
			feedback.setForegroundColor(ColorConstants.darkBlue);
			LayerManager.Helper.find(startPart).getLayer(LayerConstants.FEEDBACK_LAYER).add(feedback);
		}
		Rectangle bounds = policy(startPart).getMarqueeBounds(startPart).getCopy();
		Point start = getStartLocation();
		Rectangle band = horizontal ? new Rectangle(start.x, bounds.y, getDistance(), bounds.height)
				: new Rectangle(bounds.x, start.y, bounds.width, getDistance());
		feedback.translateToRelative(band);
		feedback.setBounds(band);
	}

	private void eraseFeedback() {
		if (feedback != null && feedback.getParent() != null) {
			feedback.getParent().remove(feedback);
		}
		feedback = null;
	}

	/** Moves the accepted parts past the press point (their x or y attribute) by the distance, zoom undone. */
	private Command getInsertSpaceCommand() {
		Dimension distance = new Dimension(getDistance(), getDistance());
		if (distance.width == 0 || !(startPart.getModel() instanceof IMFElement)) {
			return null;
		}
		startPart.getFigure().translateToRelative(distance);
		List<DefaultGraphicalNodeEditPart> moved = new ArrayList<DefaultGraphicalNodeEditPart>();
		for (Object part : getCurrentViewer().getEditPartRegistry().values()) {
			if (part instanceof DefaultGraphicalNodeEditPart && isMoved((DefaultGraphicalNodeEditPart) part)) {
				moved.add((DefaultGraphicalNodeEditPart) part);
			}
		}
		List<SetAttributesBulkCommand.ChangeInfo> changes = new ArrayList<SetAttributesBulkCommand.ChangeInfo>();
		for (DefaultGraphicalNodeEditPart part : moved) {
			if (!hasMovedAncestor(part, moved)) {
				IMFGraphNodePresentation presentation = part.getNodeConfig().getPresentation();
				Point location = presentation.getLocation(part.getModelElement());
				changes.add(new SetAttributesBulkCommand.ChangeInfo(part.getModelElement(),
						horizontal ? presentation.getXAttributeName() : presentation.getYAttributeName(),
						String.valueOf(horizontal ? location.x + distance.width : location.y + distance.height)));
			}
		}
		if (changes.isEmpty()) {
			return null;
		}
		SetAttributesBulkCommand command = new SetAttributesBulkCommand((IMFElement) startPart.getModel(), changes, null);
		command.setLabel("Insert Space");
		return command;
	}

	/** Whether the part is placed by its own location, accepted by its policy and lies past the press point. */
	private boolean isMoved(DefaultGraphicalNodeEditPart part) {
		InsertSpaceEditPolicy policy = policy(part);
		if (!part.isActive() || policy == null || part.getNodeConfig().getPresentation().getLocation(
				part.getModelElement()) == null || !policy.isValid(startPart, part, horizontal)) {
			return false;
		}
		Rectangle bounds = part.getFigure().getBounds().getCopy();
		part.getFigure().translateToAbsolute(bounds);
		return horizontal ? bounds.x >= getStartLocation().x : bounds.y >= getStartLocation().y;
	}

	private static boolean hasMovedAncestor(EditPart part, List<DefaultGraphicalNodeEditPart> moved) {
		for (EditPart parent = part.getParent(); parent != null; parent = parent.getParent()) {
			if (moved.contains(parent)) {
				return true;
			}
		}
		return false;
	}
}

// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editpolicies;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.Operations;
import com.cyderex.commons.mf.operations.RedoUndoOperations;
import com.cyderex.commons.mf.ui.commands.MoveChangingParentCommand;
import com.cyderex.commons.mf.ui.commands.SelectionCommand;
import com.cyderex.commons.mf.ui.editors.DefaultGraphicalNodeEditPart;
import com.cyderex.commons.mf.ui.editors.IMFGraphNodeConfig;
import com.cyderex.commons.mf.ui.editors.IMFGraphNodePresentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

/**
 * The free layout of a container node: a move writes the new location of the child into the attributes its
 * node config names (e.g. gr:x, gr:y) with an undoable command; a creation hands the location and the
 * container to the creation command of the tool; a move from another container (when enabled) gives a
 * {@link MoveChangingParentCommand}.
 */
public class DefaultXYLayoutEditPolicy extends XYLayoutEditPolicy implements MFLayoutEditPolicy {
	private final Map<Class<? extends IMFElement>, IMFGraphNodeConfig> nodeConfigs;

	public DefaultXYLayoutEditPolicy(Map<Class<? extends IMFElement>, IMFGraphNodeConfig> nodeConfigs) {
		this.nodeConfigs = nodeConfigs;
	}

	public CustomTargetPartProvider getCustomTargetPartProvider() {
		return null;
	}

	/** The node part the policy is installed on (by its node config). */
	@Override
	public DefaultGraphicalNodeEditPart getHost() {
		return (DefaultGraphicalNodeEditPart) super.getHost();
	}

	/** The policy of the host giving the selection borders of the children, or null. */
	public IBorderFigureProviderEditPolicy getBorderFigureProviderEditPolicy() {
		EditPolicy policy = getHost().getEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE);
		return policy instanceof IBorderFigureProviderEditPolicy ? (IBorderFigureProviderEditPolicy) policy : null;
	}

	/** The smallest x (and y) a child may be placed at. */
	public int getStartingMinX() {
		return 0;
	}

	public int getStartingMinY() {
		return 0;
	}

	@Override
	protected EditPolicy createChildEditPolicy(EditPart child) {
		return new MFNonResizableEditPolicy();
	}

	/** Lets a subclass adjust a creation request before its location is read. */
	protected void updateCreateRequest(CreateRequest request) {
	}

	@Override
	public Object getConstraintFor(CreateRequest request) {
		return super.getConstraintFor(request);
	}

	@Override
	protected Command getCreateCommand(CreateRequest request) {
		if (!(request.getNewObject() instanceof SelectionCommand) || request.getLocation() == null) {
			return null;
		}
		updateCreateRequest(request);
		SelectionCommand cmd = (SelectionCommand) request.getNewObject();
		cmd.setSelection(Collections.singletonList(getHost()));
		cmd.setLocation(clamp(((Rectangle) getConstraintFor(request)).getLocation()));
		return cmd;
	}

	private Point clamp(Point location) {
		return new Point(Math.max(location.x, getStartingMinX()), Math.max(location.y, getStartingMinY()));
	}

	private IMFGraphNodePresentation getPresentation(Object model) {
		if (!(model instanceof IMFElement)) {
			return null;
		}
		Class<? extends IMFElement> type = ((IMFElement) model).getPublicType();
		IMFGraphNodeConfig config = nodeConfigs.get(type);
		if (config == null) {
			for (Map.Entry<Class<? extends IMFElement>, IMFGraphNodeConfig> entry : nodeConfigs.entrySet()) {
				if (entry.getKey().isAssignableFrom(type)) {
					config = entry.getValue();
				}
			}
		}
		return config != null ? config.getPresentation() : null;
	}

	/** Writes the new location of the child into its x and y attributes. */
	@Override
	protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
		final IMFGraphNodePresentation presentation = getPresentation(child.getModel());
		if (presentation == null || presentation.getXAttributeName().isEmpty()
				|| presentation.getYAttributeName().isEmpty()) {
			return null;
		}
		final IMFElement elem = (IMFElement) child.getModel();
		final Point location = clamp(((Rectangle) constraint).getLocation());
		return new MFOperationsCommand("Move", elem) {
			@Override
			protected void run(RedoUndoOperations operations) {
				Operations.changeAttributeValue(elem, presentation.getXAttributeName(), String.valueOf(location.x),
						operations, elem.getRootElement());
				Operations.changeAttributeValue(elem, presentation.getYAttributeName(), String.valueOf(location.y),
						operations, elem.getRootElement());
			}
		};
	}

	/** Whether children may be moved here from another container. */
	protected boolean isEnableMoveAcrossBoudaries() {
		return false;
	}

	protected boolean canMoveAcrossBoudaries(EditPart newParent, EditPart oldParent) {
		return false;
	}

	protected MoveChangingParentCommand createMoveChangingParentCommand(List<MoveChangingParentCommand.Info> infoList,
			IMFElement newParent) {
		return new MoveChangingParentCommand(infoList, newParent);
	}

	@Override
	protected Command getAddCommand(Request request) {
		if (!isEnableMoveAcrossBoudaries() || !(getHost().getModel() instanceof IMFElement)) {
			return null;
		}
		ChangeBoundsRequest req = (ChangeBoundsRequest) request;
		List<MoveChangingParentCommand.Info> infoList = new ArrayList<MoveChangingParentCommand.Info>();
		for (Object o : req.getEditParts()) {
			GraphicalEditPart child = (GraphicalEditPart) o;
			if (!(child.getModel() instanceof IMFElement) || !canMoveAcrossBoudaries(getHost(), child.getParent())) {
				return null;
			}
			Rectangle constraint = (Rectangle) getConstraintFor(req, child);
			infoList.add(new MoveChangingParentCommand.Info((IMFElement) child.getModel(), clamp(constraint.getLocation())));
		}
		return infoList.isEmpty() ? null : createMoveChangingParentCommand(infoList, (IMFElement) getHost().getModel());
	}
}

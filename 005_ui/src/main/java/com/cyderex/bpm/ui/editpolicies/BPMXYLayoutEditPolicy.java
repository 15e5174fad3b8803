package com.cyderex.bpm.ui.editpolicies;

import com.cyderex.bpm.core.BPMCommentProvider;
import com.cyderex.bpm.ui.commands.BPMMoveChangingParentCommand;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.commands.MoveChangingParentCommand;
import com.cyderex.commons.mf.ui.editors.IMFGraphNodeConfig;
import com.cyderex.commons.mf.ui.editpolicies.DefaultXYLayoutEditPolicy;
import com.cyderex.commons.mf.ui.editpolicies.MFMoveHandle;
import com.cyderex.commons.mf.ui.editpolicies.MFNonResizableEditPolicy;

import java.util.List;
import java.util.Map;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;

/**
 * XY layout policy for BPM containers that adds BPM comment detection and
 * BPMMoveChangingParentCommand for moves between parents. It gives each child a non-resizable
 * policy, and the move handle borders of graphical children come from this policy's border
 * provider.
 */
public class BPMXYLayoutEditPolicy extends DefaultXYLayoutEditPolicy {

	public BPMXYLayoutEditPolicy(Map<Class<? extends IMFElement>, IMFGraphNodeConfig> nodeConfigs) {
		super(nodeConfigs);
	}

	protected boolean isGraphicalCommentElement(IMFElement child) {
		return BPMCommentProvider.INSTANCE.isGraphicalCommentElement(child);
	}

	protected MoveChangingParentCommand createMoveChangingParentCommand(List<MoveChangingParentCommand.Info> infoList, IMFElement newParent) {
		// Reparenting moves run through the BPM-specific command, which receives the whole info
		// list and the new parent.
		return new BPMMoveChangingParentCommand(infoList, newParent);
	}

	protected final EditPolicy createChildEditPolicy(EditPart child) {
		MFNonResizableEditPolicy policy;
		if (child instanceof GraphicalEditPart) {
			final GraphicalEditPart grEditPart = (GraphicalEditPart) child;
			// The anonymous subclass captures grEditPart so that its move handle border is built
			// for that particular child's figure through this layout policy's border provider.
			policy = new MFNonResizableEditPolicy() {
				protected MFMoveHandle.MFMoveHandleBorderProvider getMFMoveHandleBorderProvider() {
					return MFNonResizableEditPolicy.getMFMoveHandleBorderProvider(BPMXYLayoutEditPolicy.this.getBorderFigureProviderEditPolicy(), grEditPart);
				}
			};
		} else {
			// Children that are not graphical get a plain policy with the default move handle
			// border.
			policy = new MFNonResizableEditPolicy();
		}
		return policy;
	}

}

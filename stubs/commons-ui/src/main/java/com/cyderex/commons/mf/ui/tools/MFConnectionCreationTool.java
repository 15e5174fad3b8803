// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.tools;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.tools.ConnectionCreationTool;

/**
 * GEF's connection creation tool: tells the user in the status line to pick the source, then the target;
 * the part under the mouse is found by {@link #retrieveEditPart()}, which subclasses may change.
 */
public class MFConnectionCreationTool extends ConnectionCreationTool {
	private final String sourceStatusMessage;
	private final String targetStatusMessage;

	public MFConnectionCreationTool(String sourceStatusMessage, String targetStatusMessage) {
		this.sourceStatusMessage = sourceStatusMessage;
		this.targetStatusMessage = targetStatusMessage;
	}

	@Override
	public void activate() {
		super.activate();
		StatusMessages.show(getDomain(), sourceStatusMessage);
	}

	@Override
	public void deactivate() {
		StatusMessages.show(getDomain(), null);
		super.deactivate();
	}

	@Override
	protected boolean handleButtonDown(int button) {
		boolean handled = super.handleButtonDown(button);
		if (isInState(STATE_CONNECTION_STARTED)) {
			StatusMessages.show(getDomain(), targetStatusMessage);
		}
		return handled;
	}

	/** The part under the mouse. */
	protected EditPart retrieveEditPart() {
		return getCurrentViewer().findObjectAtExcluding(getLocation(), getExclusionSet(), getTargetingConditional());
	}

	@Override
	protected boolean updateTargetUnderMouse() {
		if (isTargetLocked()) {
			return false;
		}
		EditPart editPart = retrieveEditPart();
		if (editPart != null) {
			editPart = editPart.getTargetEditPart(getTargetRequest());
		}
		boolean changed = getTargetEditPart() != editPart;
		setTargetEditPart(editPart);
		return changed;
	}
}

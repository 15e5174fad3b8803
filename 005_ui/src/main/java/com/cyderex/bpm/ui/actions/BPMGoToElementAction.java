package com.cyderex.bpm.ui.actions;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.actions.GoToMFElementAction;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Goes to the BPM element referred to by the selected (or given) element.
 */
public abstract class BPMGoToElementAction extends GoToMFElementAction {

	public BPMGoToElementAction(IWorkbenchPart part) {
		super(part);
	}

	public BPMGoToElementAction(IWorkbenchPart part, IMFElement model) {
		super(part, model);
	}

	@Override
	protected boolean isAvailable(IMFElement model) {
		return model != null && model.getRootElement() != null;
	}
}

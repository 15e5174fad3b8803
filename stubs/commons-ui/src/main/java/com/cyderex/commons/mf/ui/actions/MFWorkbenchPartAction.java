// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.actions;

import org.eclipse.gef.ui.actions.WorkbenchPartAction;
import org.eclipse.ui.IWorkbenchPart;

/** An action of an editor (GEF's {@link WorkbenchPartAction}). */
public abstract class MFWorkbenchPartAction extends WorkbenchPartAction {
	public MFWorkbenchPartAction(IWorkbenchPart part) {
		super(part);
	}

	@Override
	public IWorkbenchPart getWorkbenchPart() {
		return super.getWorkbenchPart();
	}
}

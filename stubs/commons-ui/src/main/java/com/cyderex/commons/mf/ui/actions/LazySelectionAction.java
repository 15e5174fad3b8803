// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.actions;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * An action on the selection of an editor whose enablement is computed when asked for (when the context
 * menu shows it), not on every selection change. It knows where the context menu was opened.
 */
public abstract class LazySelectionAction extends SelectionAction {
	private Point location;

	public LazySelectionAction(IWorkbenchPart part) {
		super(part);
	}

	@Override
	public ISelection getSelection() {
		return super.getSelection();
	}

	@Override
	public IWorkbenchPart getWorkbenchPart() {
		return super.getWorkbenchPart();
	}

	@Override
	public boolean isEnabled() {
		try {
			return getSelection() != null && calculateEnabled();
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** Where (in diagram coordinates) the context menu was opened, or null. */
	public Point getLocation() {
		return location;
	}

	public void setLocation(Point location) {
		this.location = location;
	}
}

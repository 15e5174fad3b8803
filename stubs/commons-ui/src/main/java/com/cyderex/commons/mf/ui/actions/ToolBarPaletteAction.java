// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/** An action of the tool bar above a diagram, shown as a palette button. */
public abstract class ToolBarPaletteAction extends Action {
	/** The images of the button of an action. */
	public abstract static class ToolBarPaletteActionInfo {
		public abstract ImageDescriptor getImageDescriptor();

		public abstract ImageDescriptor getDisabledImageDescriptor();
	}
}

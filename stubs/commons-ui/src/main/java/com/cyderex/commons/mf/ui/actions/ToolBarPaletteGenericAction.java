// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;

/** A tool bar button running any action. */
public abstract class ToolBarPaletteGenericAction extends ToolBarPaletteAction {
	/** The images of the button: those of the action. */
	public static class ToolBarPaletteGenericActionInfo extends ToolBarPaletteAction.ToolBarPaletteActionInfo {
		private final IAction action;

		public ToolBarPaletteGenericActionInfo(IAction action) {
			this.action = action;
		}

		@Override
		public ImageDescriptor getImageDescriptor() {
			return action.getImageDescriptor();
		}

		@Override
		public ImageDescriptor getDisabledImageDescriptor() {
			return action.getDisabledImageDescriptor();
		}
	}
}

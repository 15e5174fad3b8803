// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.actions;

import java.util.List;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * A selection action contributed by a plug-in to the editors of a model: made with no part, then given the
 * editor it works in.
 */
public abstract class PluginSelectionAction extends SelectionAction {
	public PluginSelectionAction() {
		super(null);
	}

	/** The model whose editors get this action. */
	public abstract String getModelId();

	public void setPart(IWorkbenchPart part) {
		setWorkbenchPart(part);
	}

	@Override
	protected List<?> getSelectedObjects() {
		return super.getSelectedObjects();
	}
}

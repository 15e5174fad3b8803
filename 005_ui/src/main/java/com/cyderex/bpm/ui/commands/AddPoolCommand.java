/*
 * Adds a pool under a project that is selected alone. canExecute returns false before it reaches
 * the parent lookup. When a pool is filled, it gets a new lane built by AddLaneCommand and a new
 * parameters element as children. The model updater is notified after insertion.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.bpm.model.IPool;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

public class AddPoolCommand extends AbstractAddBPMElementCommand {

	public AddPoolCommand(String modelId) {
		super(IPool.class, modelId);
	}

	@Override
	protected IMFElement computeParent() {
		if ((getSelection() != null) && (getSelection().size() == 1)) {
			// Clears any sibling left from an earlier call, so a pool is never placed against a
			// stale sibling.
			setNextSibling(null, null);
			IMFElement model = getSingleSelectedModel();
			if (model instanceof IBPMProject) {
				return model;
			}
		}
		return null;
	}

	@Override
	public final boolean canExecute() {
		// Always true: adding pools is currently disabled.
		if ("".equals("")) {
			return false;
		}
		IMFElement parent = computeParent();
		return parent instanceof IBPMProject;
	}

	@Override
	protected void fillNewElement(IMFElement newElement, IMFElement parent) {
		super.fillNewElement(newElement, parent);
		// The lane is created with the new pool as its parent and with the pool's model id, so
		// every new pool starts with one lane.
		IMFElement newChild = new AddLaneCommand(newElement.getModelId()).createElement(newElement, getRootElement());
		((MFElement) newElement).addChild(newChild, null);
		// The parameters element is created for this command's model id and attached to the new
		// pool, next to its lane.
		IMFElement parameters = createElement(IParameters.class, getModelId());
		((MFElement) newElement).addChild(parameters, null);

	}

	@Override
	protected RedoUndoOperations executePostUpdate(IMFElement newElement,
			IMFElement parent, MFUpdater.MFUpdaterDebugInfo debugInfo) {
		// Registers the new pool, with its lane and parameters already attached, with the model
		// updater, then returns the redo/undo operations from update(false).
		MFUpdater updater = parent.getRootElement().getModelUpdater();
		updater.added(newElement, getClass(), debugInfo);
		return updater.update(false);
	}

}

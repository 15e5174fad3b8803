/*
 * Adds a parameter to a pool's parameters element. computeParent maps a pool chosen by the
 * superclass to its parameters child, and canExecute requires the result to be a parameters
 * element. A new parameter gets the string type and the default max cardinality. The model updater
 * is notified after insertion.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.core.ParameterType;
import com.cyderex.bpm.core.operations.ParameterClipboardHandler;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.bpm.model.IPool;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

public class AddParameterCommand extends AbstractAddBPMElementCommand {

	public AddParameterCommand(String modelId) {
		super(IParameter.class, modelId);
	}

	@Override
	protected IMFElement computeParent() {
		IMFElement parent = super.computeParent();
		// A parent other than a pool passes through unchanged, so a parameters element chosen
		// directly is accepted as well.
		if (parent instanceof IPool) {
			parent = ((IPool) parent).getParameters();
		}
		return parent;
	}

	@Override
	public boolean canExecute() {
		IMFElement parent = computeParent();
		return parent instanceof IParameters;
	}

	/**
	 * Final, so subclasses cannot drop these two defaults. Both are set after the superclass fill.
	 */
	@Override
	protected final void fillNewElement(IMFElement newElement, IMFElement parent) {
		super.fillNewElement(newElement, parent);
		setAttribute(newElement, "type", ParameterType.STRING.value);
		setAttribute(newElement, "maxCard", ParameterClipboardHandler.DEFAULT_MAX_CARD);
	}

	@Override
	protected RedoUndoOperations executePostUpdate(IMFElement newElement, IMFElement parent, MFUpdater.MFUpdaterDebugInfo debugInfo) {
		// Registers the new parameter with the root's model updater, then returns the redo/undo
		// operations that update(false) produces.
		MFUpdater updater = parent.getRootElement().getModelUpdater();
		updater.added(newElement, getClass(), debugInfo);
		return updater.update(false);
	}
}

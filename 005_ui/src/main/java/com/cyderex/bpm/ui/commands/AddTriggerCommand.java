/*
 * Command that adds an ITrigger to a start timer. canExecute requires exactly one selected model,
 * and that model must be an IStartTimer. fillNewElement picks the schedulePolicy default from the
 * parent type. executePostUpdate reports the new element to the root's model updater and returns
 * the redo/undo operations produced by its update.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IIntermediateCatchingTimer;
import com.cyderex.bpm.model.IStartTimer;
import com.cyderex.bpm.model.ITrigger;
import com.cyderex.bpm.ui.properties.TriggerPropertySection;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

public final class AddTriggerCommand extends AbstractAddBPMElementCommand {

	public AddTriggerCommand(String modelId) {
		super(ITrigger.class, modelId);
	}

	@Override
	public final boolean canExecute() {
		IMFElement model = getSingleSelectedModel();
		return getSelection() != null
				&& getSelection().size() == 1
				&& model instanceof IStartTimer;
	}

	@Override
	protected final void fillNewElement(IMFElement newElement, IMFElement parent) {
		super.fillNewElement(newElement, parent);
		if (parent instanceof IIntermediateCatchingTimer) {
			// An intermediate catching timer parent gets RELATIVE_TIME; any other parent, such as
			// the start timer accepted by canExecute, gets EVERY_DAY.
			setAttribute(newElement, "schedulePolicy",
					TriggerPropertySection.SchedulePolicy.RELATIVE_TIME.value);
		} else {
			setAttribute(newElement, "schedulePolicy",
					TriggerPropertySection.SchedulePolicy.EVERY_DAY.value);
		}
	}

	@Override
	protected RedoUndoOperations executePostUpdate(IMFElement newElement,
			IMFElement parent, MFUpdater.MFUpdaterDebugInfo debugInfo) {
		// The updater is taken from the parent's root element, so the parent must be attached to a
		// root by this point.
		MFUpdater updater = parent.getRootElement().getModelUpdater();
		updater.added(newElement, getClass(), debugInfo);
		return updater.update(false);
	}

}

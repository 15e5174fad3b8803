/*
 * Sets the show-parameters attribute of each given activity to "true" or "false". All the changes
 * are prepared on one updater and applied in a single update call, so they land in one operation
 * list. The root element is fixed when the command is built, not when it runs.
 */
package com.cyderex.bpm.ui.commands;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.core.operations.AbstractBPMClipboardHandler;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.ui.commands.SelectionCommand;

import java.util.List;

/**
 * Shows or hides the parameters of the given activities of a BPM project.
 */
public final class ShowHideAllActivityParametersCommand extends SelectionCommand {

	private final List<IMFElement> activities;
	private final boolean showFlag;

	public ShowHideAllActivityParametersCommand(IBPMProject bpmProject, List<IMFElement> activities, boolean showFlag) {
		super(bpmProject.getModelId());
		// checkNotNull throws NullPointerException when the project has no root element, so the
		// command cannot be built for such a project.
		setRootElement(Preconditions.checkNotNull(bpmProject.getRootElement()));
		this.activities = activities;
		this.showFlag = showFlag;
		setLabel(showFlag ? "Show All Activity Parameters" : "Hide All Activity Parameters");
	}

	@Override
	public boolean canExecute() {
		// An empty activity list disables the command.
		return !activities.isEmpty();
	}

	@Override
	public void execute() {
		MFUpdater updater = getRootElement().getModelUpdater();
		for (IMFElement activity : activities) {
			// Boolean.toString writes the attribute as "true" or "false".
			updater.prepareToSetAttribute(activity,
					AbstractBPMClipboardHandler.SHOW_PARAMETERS_PROPERTY.getAttributeName(), Boolean.toString(showFlag));
		}
		operations.addAll(updater.update(false));
		endOperationSession();
	}
}

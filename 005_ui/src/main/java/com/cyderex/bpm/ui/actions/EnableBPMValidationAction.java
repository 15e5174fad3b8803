/*
 * Turns the builder with id com.cyderex.bpm.ui.bpmbuilder on or off for a project taken from a
 * structured selection. selectionChanged stores the first selected element in the project field
 * and sets the action's enabled and checked state from whether that builder is listed in the
 * project description. run reads the stored field, so it relies on selectionChanged having stored
 * a project first. Removing the builder also schedules a CleanBuildJob for the project; adding it
 * schedules nothing.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.jobs.CleanBuildJob;
import com.cyderex.commons.eclipse.core.resources.ProjectBuilders;
import com.cyderex.commons.eclipse.core.runtime.Logs;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Toggles the BPM validation builder on the selected {@link IProject}.
 */
public class EnableBPMValidationAction implements IObjectActionDelegate {

	private IProject project;

	@Override
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	@Override
    public void selectionChanged(IAction action, ISelection selection) {
		// Cleared first, so a selection that is not a project leaves no project from an earlier
		// selection for run to act on.
		project = null;
		if (selection == null) {
			return;
		}
		if (selection instanceof IStructuredSelection) {
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			if (obj instanceof IProject) {
				project = (IProject) obj;
				if (project.isAccessible()) {
					action.setEnabled(true);
					try {
						action.setChecked(ProjectBuilders.isBuilderPresent(
								project.getDescription(), "com.cyderex.bpm.ui.bpmbuilder"));
					} catch (CoreException e) {
						Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
					}
				} else {
					action.setChecked(false);
					action.setEnabled(false);
				}
			}
		}
	}

	@Override
    public void run(IAction action) {
		try {
			IProjectDescription description = project.getDescription();
			boolean builderPresent = ProjectBuilders.isBuilderPresent(
					description, "com.cyderex.bpm.ui.bpmbuilder");
			if (builderPresent) {
				ProjectBuilders.removeBuilder(description, "com.cyderex.bpm.ui.bpmbuilder");
			} else {
				ProjectBuilders.addBuilder(description, "com.cyderex.bpm.ui.bpmbuilder");
			}
			// The builder list is changed on the fetched description, and the change takes effect
			// only when the description is set back here, before any clean build is scheduled.
			project.setDescription(description, null);
			if (builderPresent) {
				new CleanBuildJob(project).schedule();
			}
		} catch (CoreException e) {
			Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
		}
	}

}

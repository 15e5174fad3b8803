/*
 * Runs a clean build with one fixed builder ID on a single project, as a background Eclipse job,
 * and reports OK unless the build throws.
 */
package com.cyderex.bpm.ui.jobs;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * This job runs a clean build of the BPM builder on a project
 *
 */
public class CleanBuildJob extends Job{

	private IProject project;

	public CleanBuildJob(IProject project) {
		super("Cleaning BPM projects");
		this.project = project;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		try {
			project.build(IncrementalProjectBuilder.CLEAN_BUILD, "com.cyderex.bpm.ui.bpmbuilder", null, monitor);
		} catch (CoreException e) {
			// A failing build returns the exception's own status, so the job reports that error
			// instead of OK.
			return e.getStatus();
		}
		return Status.OK_STATUS;
	}

}

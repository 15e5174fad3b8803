/*
 * Project nature that contributes one builder id, with static helpers that append the nature id to
 * a project's description and that find every workspace project carrying it.
 */
package com.cyderex.bpm.ui;

import com.cyderex.commons.eclipse.core.resources.AbstractProjectNature;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public final class BusinessModelingNature extends AbstractProjectNature {

	@Override
	protected Iterable<String> getBuilderIds() {
		return Collections.singleton("com.cyderex.bpm.ui.bpmbuilder");
	}

	/**
	 * Add the Business Modeling nature to the given project, unless it
	 * already has it
	 */
	public static void addNature( IProject project, IProgressMonitor monitor ) throws CoreException {
		// The nature id is appended after the existing ones; for natures [a, b] the result is [a,
		// b, business modeling], and a project already holding it is left untouched.
		IProjectDescription description = project.getDescription();

		String[] prevNatures = description.getNatureIds();
		for (int i = 0; i < prevNatures.length; ++i) {
			if ("com.cyderex.bpm.businessmodelingnature".equals(prevNatures[i])) {
				return;
			}
		}

		// Add the nature
		String[] newNatures = new String[prevNatures.length + 1];
		System.arraycopy(prevNatures, 0, newNatures, 0, prevNatures.length);
		newNatures[prevNatures.length] = "com.cyderex.bpm.businessmodelingnature";
		description.setNatureIds(newNatures);

		// Nothing changes on the project until the edited description is written back here.
		project.setDescription(description, monitor);
	}	

	/**
	 * Check if the project supports the business modeling nature
	 */
	public static final boolean isBusinessModelingProject( IProject project ) {
		// hasNature throws CoreException for closed or missing projects; those, and a null
		// project, count as not having the nature.
		try {
			return project != null
					&& project.hasNature("com.cyderex.bpm.businessmodelingnature");
		} catch (Throwable t) {
			// ignore
		}
		return false;
	}
	
	/**
	 * Get all the business modeling projects of the current workspace
	 */
	public static final Set<IProject> getBusinessModelingProjects() {
		// Scans every project in the workspace on each call and returns a new set.
		Set<IProject> set = new HashSet<IProject>();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if ( isBusinessModelingProject(project) ) {
				set.add(project);
			}
		}
		return set;
	}
}

// Stand-in for the host platform (com.cyderex Eclipse helpers): a project nature that installs its builders.
package com.cyderex.commons.eclipse.core.resources;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

/** Adds the nature's builders to the project when configured, removes them when deconfigured. */
public abstract class AbstractProjectNature implements IProjectNature {
	private IProject project;

	protected abstract Iterable<String> getBuilderIds();

	@Override
	public void configure() throws CoreException {
		IProjectDescription description = project.getDescription();
		for (String builderId : getBuilderIds()) {
			ProjectBuilders.addBuilder(description, builderId);
		}
		project.setDescription(description, null);
	}

	@Override
	public void deconfigure() throws CoreException {
		IProjectDescription description = project.getDescription();
		for (String builderId : getBuilderIds()) {
			ProjectBuilders.removeBuilder(description, builderId);
		}
		project.setDescription(description, null);
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public void setProject(IProject project) {
		this.project = project;
	}
}

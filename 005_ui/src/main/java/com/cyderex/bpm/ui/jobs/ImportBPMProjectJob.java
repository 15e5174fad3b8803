/*
 * Imports a BPM project from a source directory by specializing a generic external-project import
 * job. It supplies the error status used for failures. Once it has the target project, it adds the
 * business-modeling nature and copies the project references listed in the source's .project file.
 */
package com.cyderex.bpm.ui.jobs;

import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.BusinessModelingNature;
import com.cyderex.commons.eclipse.core.runtime.Statuses;
import com.cyderex.commons.mf.ui.jobs.AbstractImportExternalProjectJob;

import java.io.File;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

/**
 * This job runs the import of a BPM project
 */
public final class ImportBPMProjectJob extends AbstractImportExternalProjectJob {

	public ImportBPMProjectJob(String jobName, String projectName,
			File sourceDir) {
		super(jobName, projectName, sourceDir);
	}

	@Override
	protected IStatus createErrorStatus(final Throwable e) {
		return Statuses.getErrorStatus(e,
				"Unable to import the project", BPMUIPlugin.getDefault().getBundle());
	}

	@Override
	protected void manageNatureFile(final IProject targetProject) throws CoreException {
		BusinessModelingNature.addNature(targetProject, null);
		final List<IProject> oldRefProjectList = getReferencedProjects(new File(sourceDir, ".project"));
		// References are written only when the source lists at least one; a null or empty list
		// leaves the target's description unchanged.
		if (oldRefProjectList != null && !oldRefProjectList.isEmpty()) {
			final IProjectDescription description = targetProject.getDescription();
			description.setReferencedProjects(oldRefProjectList.toArray(new IProject[0]));
			targetProject.setDescription(description, null);
		}
	}

}

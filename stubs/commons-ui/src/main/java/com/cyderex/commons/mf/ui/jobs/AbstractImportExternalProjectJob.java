// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.jobs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.w3c.dom.NodeList;

/**
 * Imports a project folder from outside the workspace: creates a workspace project of the given name, copies
 * the folder's files into it (but its .project), then lets the subclass set natures and references.
 */
public abstract class AbstractImportExternalProjectJob extends Job {
	protected final String projectName;
	protected final File sourceDir;

	protected AbstractImportExternalProjectJob(String jobName, String projectName, File sourceDir) {
		super(jobName);
		this.projectName = projectName;
		this.sourceDir = sourceDir;
		setRule(ResourcesPlugin.getWorkspace().getRoot());
	}

	protected abstract IStatus createErrorStatus(Throwable e);

	/** Sets the natures (and references) of the new project. */
	protected abstract void manageNatureFile(IProject targetProject) throws CoreException;

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		try {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			project.create(monitor);
			project.open(monitor);
			copy(sourceDir.toPath(), project.getLocation().toFile().toPath());
			project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
			manageNatureFile(project);
			return Status.OK_STATUS;
		} catch (CoreException | IOException | RuntimeException e) {
			return createErrorStatus(e);
		}
	}

	private static void copy(Path source, Path target) throws IOException {
		try (Stream<Path> paths = Files.walk(source)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				Path rel = source.relativize(path);
				if (rel.toString().equals(".project")) {
					continue;
				}
				Path dest = target.resolve(rel.toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(dest);
				} else {
					Files.copy(path, dest, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/** The workspace projects a .project file refers to (those of its projects element). */
	protected List<IProject> getReferencedProjects(File dotProject) {
		List<IProject> projects = new ArrayList<IProject>();
		if (!dotProject.isFile()) {
			return projects;
		}
		try {
			NodeList refs = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dotProject)
					.getElementsByTagName("projects");
			for (int i = 0; i < refs.getLength(); i++) {
				NodeList names = ((org.w3c.dom.Element) refs.item(i)).getElementsByTagName("project");
				for (int j = 0; j < names.getLength(); j++) {
					projects.add(ResourcesPlugin.getWorkspace().getRoot().getProject(names.item(j).getTextContent().trim()));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + dotProject, e);
		}
		return projects;
	}
}

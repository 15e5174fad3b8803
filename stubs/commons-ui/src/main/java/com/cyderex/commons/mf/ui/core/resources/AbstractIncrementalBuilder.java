// Stand-in for the host platform (com.cyderex MF framework UI): a builder that validates the affected files of a project.
package com.cyderex.commons.mf.ui.core.resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Full build: cleans the project, then builds every affected file. Incremental build: builds the changed affected
 * files and the files that stated a dependency on them; cleans removed ones. Clean: cleans the project.
 */
public abstract class AbstractIncrementalBuilder extends IncrementalProjectBuilder {
	private IResourceResolver resolver;
	private final Map<String, Set<IFile>> dependentFiles = new HashMap<String, Set<IFile>>();
	private final Set<IProject> dependentProjects = new LinkedHashSet<IProject>();

	protected final void setResolver(IResourceResolver resolver) {
		this.resolver = resolver;
	}

	protected abstract void cleanProject(IProject project, boolean fullClean, IProgressMonitor monitor);

	protected abstract boolean isAffectedFile(IFile file);

	protected abstract void cleanResource(IFile file, boolean fullClean, IProgressMonitor monitor);

	protected abstract boolean buildResource(IFile file, IProgressMonitor monitor);

	/** The file is to be built again when the resource with the identifier changes. */
	protected final void stateDependency(String identifier, IFile file) {
		dependentFiles.computeIfAbsent(identifier, k -> new LinkedHashSet<IFile>()).add(file);
	}

	/** Changes in the project are to be reported to this builder. */
	protected final void stateDependency(IProject project) {
		dependentProjects.add(project);
	}

	@Override
	protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException {
		IResourceDelta delta = kind == FULL_BUILD ? null : getDelta(getProject());
		final List<IFile> changed = new ArrayList<IFile>();
		final List<IFile> removed = new ArrayList<IFile>();
		if (delta == null) {
			cleanProject(getProject(), true, monitor);
			dependentFiles.clear();
			getProject().accept(resource -> {
				if (resource instanceof IFile && isAffectedFile((IFile) resource)) {
					changed.add((IFile) resource);
				}
				return true;
			});
		} else {
			delta.accept(d -> {
				IResource resource = d.getResource();
				if (resource instanceof IFile && isAffectedFile((IFile) resource)) {
					(d.getKind() == IResourceDelta.REMOVED ? removed : changed).add((IFile) resource);
				}
				return true;
			});
		}
		Set<IFile> toBuild = new LinkedHashSet<IFile>(changed);
		for (IFile file : changed) {
			String identifier = resolver == null ? null : resolver.resolveToIdentifier(file);
			if (identifier != null) {
				addDependents(identifier, toBuild);
				addDependents(identifier.split("\\$")[0], toBuild);
			}
		}
		for (IFile file : removed) {
			cleanResource(file, false, monitor);
		}
		for (IFile file : toBuild) {
			if (monitor != null && monitor.isCanceled()) {
				break;
			}
			if (file.exists() && file.getProject().equals(getProject())) {
				buildResource(file, monitor);
			}
		}
		dependentProjects.remove(getProject());
		return dependentProjects.toArray(new IProject[dependentProjects.size()]);
	}

	private void addDependents(String identifier, Set<IFile> toBuild) {
		Set<IFile> files = dependentFiles.get(identifier);
		if (files != null) {
			toBuild.addAll(files);
		}
	}

	@Override
	protected void clean(IProgressMonitor monitor) throws CoreException {
		cleanProject(getProject(), false, monitor);
		dependentFiles.clear();
	}
}

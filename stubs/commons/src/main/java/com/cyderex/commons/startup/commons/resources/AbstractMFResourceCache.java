// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.startup.commons.resources;

import com.cyderex.commons.eclipse.core.runtime.Logs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.osgi.framework.FrameworkUtil;

/**
 * A cache of the workspace files with a given extension: for each file the ids it defines
 * (read by {@link #readIds(IFile)}) and a cached resource giving its model. Entries are dropped
 * when their file changes (workspace resource change listener) or on
 * {@link #invalidCachedResourceByFile(IFile)}.
 */
public abstract class AbstractMFResourceCache<M, R extends AbstractMFCachedResource<M>> {

	/** The main id of a file and all the ids it defines (the main id included). */
	public static class CachedResourceIds {
		final String mainId;
		final Set<String> ids;

		public CachedResourceIds(String mainId) {
			this(mainId, mainId == null ? Collections.<String>emptySet() : Collections.singleton(mainId));
		}

		public CachedResourceIds(String mainId, Set<String> ids) {
			this.mainId = mainId;
			this.ids = ids;
		}
	}

	private final String fileExtension;
	private final Map<IFile, R> resourcesByFile = new HashMap<IFile, R>();
	private boolean allFilesRead;
	private boolean listening;

	protected AbstractMFResourceCache(String fileExtension) {
		this.fileExtension = fileExtension;
	}

	/** Reads the ids of the file, or returns null when it cannot be read. */
	protected abstract CachedResourceIds readIds(IFile file);

	protected abstract R createMFCachedResource(IFile file);

	/** Whether the file belongs to this cache: by default an existing file with the extension of the cache. */
	protected boolean isAffected(IFile file) {
		return file != null && file.exists() && fileExtension.equalsIgnoreCase(file.getFileExtension());
	}

	/** All the workspace files of this cache. */
	public Collection<IFile> getAvailableFiles() {
		final List<IFile> files = new ArrayList<IFile>();
		try {
			ResourcesPlugin.getWorkspace().getRoot().accept(resource -> {
				if (resource instanceof IFile && isAffected((IFile) resource)) {
					files.add((IFile) resource);
				}
				return true;
			});
		} catch (CoreException e) {
			catchException(e);
		}
		return files;
	}

	/** The cached resource of the file, or null when the file is not one of this cache or cannot be read. */
	public synchronized R getCachedResourceByFile(IFile file) {
		listen();
		R resource = resourcesByFile.get(file);
		if (resource == null && isAffected(file)) {
			CachedResourceIds ids = readIds(file);
			if (ids != null) {
				resource = createMFCachedResource(file);
				resource.ids = ids;
				resourcesByFile.put(file, resource);
			}
		}
		return resource;
	}

	/**
	 * The cached resources of the files defining {@code id} (never null); with {@code allFiles}
	 * every file of the workspace is looked at, otherwise only the files already read.
	 */
	public synchronized Set<R> getCachedResourcesById(String id, boolean allFiles) {
		listen();
		if (allFiles && !allFilesRead) {
			for (IFile file : getAvailableFiles()) {
				getCachedResourceByFile(file);
			}
			allFilesRead = true;
		}
		Set<R> result = new LinkedHashSet<R>();
		for (R resource : resourcesByFile.values()) {
			if (resource.ids.ids.contains(id)) {
				result.add(resource);
			}
		}
		return result;
	}

	/** The first cached resource defining {@code id}, or null. */
	public synchronized R getCachedResourceById(String id, boolean allFiles) {
		Set<R> resources = getCachedResourcesById(id, allFiles);
		return resources.isEmpty() ? null : resources.iterator().next();
	}

	/** Drops what is known of the file: it is read again on the next question. */
	public synchronized void invalidCachedResourceByFile(IFile file) {
		resourcesByFile.remove(file);
		allFilesRead = false;
	}

	protected void catchException(Throwable t) {
		Logs.logError(t, FrameworkUtil.getBundle(AbstractMFResourceCache.class));
	}

	/** Starts following the workspace changes (at the first question, when the workspace is there). */
	private void listen() {
		if (listening) {
			return;
		}
		listening = true;
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this::resourceChanged, IResourceChangeEvent.POST_CHANGE);
	}

	private void resourceChanged(IResourceChangeEvent event) {
		final Set<IFile> changed = new HashSet<IFile>();
		try {
			event.getDelta().accept(delta -> {
				IResource resource = delta.getResource();
				if (resource instanceof IFile && fileExtension.equalsIgnoreCase(resource.getFileExtension())) {
					changed.add((IFile) resource);
				} else if (resource.getType() == IResource.PROJECT
						&& (delta.getKind() != IResourceDelta.CHANGED || (delta.getFlags() & IResourceDelta.OPEN) != 0)) {
					changed.addAll(filesOf(resource));
					synchronized (this) {
						allFilesRead = false;
					}
				}
				return true;
			});
		} catch (CoreException e) {
			catchException(e);
		}
		for (IFile file : changed) {
			invalidCachedResourceByFile(file);
		}
	}

	private synchronized List<IFile> filesOf(IResource project) {
		List<IFile> files = new ArrayList<IFile>();
		for (IFile file : resourcesByFile.keySet()) {
			if (project.equals(file.getProject())) {
				files.add(file);
			}
		}
		return files;
	}
}

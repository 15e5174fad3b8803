package com.cyderex.bpm.core;

import com.cyderex.commons.eclipse.core.runtime.Logs;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

/**
 * The BPM signal files (*.signal files, in the "Signals" folder of a project).
 * <p>
 * Only the file helpers the signal persister needs so far; the cache of signals
 * (INSTANCE, SignalCachedResource) comes with the resource caches.
 */
public final class SignalsResourceCache {

	private SignalsResourceCache() {
	}

	/**
	 * Returns true if the specified file {@code name} is a BPM signal:
	 * this function only relies on the file extension.
	 */
	public static final boolean isBPMSignalFileName(String fileName) {
		return (
			fileName != null &&
			fileName.toUpperCase().endsWith(
				'.' + BPMCorePlugin.SIGNAL_FILE_EXT.toUpperCase()
			)
		);
	}

	/**
	 * Returns the collection of all the BPM editable signal files
	 * in the given project.
	 * <p>
	 * The function never returns null so the collection can be empty.
	 */
	public static final Collection<IFile> doGetEditableFiles(final IProject project) {
		final Set<IFile> res = new HashSet<IFile>();
		try {
			final IFolder folder = project.getFolder(BPMCorePlugin.SIGNALS_FOLDER);
			if(folder == null || !folder.exists()) return res;
			for (IResource resource : folder.members()) {
				if (resource instanceof IFile && isBPMSignalFileName(resource.getName())) {
					res.add((IFile) resource);
				}
			}
		} catch(Throwable e) {
			Logs.logError(e, BPMCorePlugin.getDefault().getBundle());
		}
		return Collections.unmodifiableSet(res);
	}
}

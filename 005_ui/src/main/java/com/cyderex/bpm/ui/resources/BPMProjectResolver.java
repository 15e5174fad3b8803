/*
 * Translates between builder identifiers and workspace files. resolveToIdentifier builds
 * "<id>$<full path>", where the id is the cached diagram main id for .bpm files or the signal UUID
 * for .signal files. resolveToFile first tries the path after the last '$'. It then falls back to
 * lookup by BPM UUID, then by signal UUID, then by filesystem location, and returns the first hit
 * or null.
 */
package com.cyderex.bpm.ui.resources;

import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.core.DiagramsResourceCache;
import com.cyderex.bpm.core.signal.SignalHelper;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.eclipse.core.resources.Workspaces;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.ui.core.resources.IResourceResolver;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.Path;

class BPMProjectResolver implements IResourceResolver {

	public IFile resolveToFile(String identifier) {
		if (identifier == null) {
			return null;
		}
		IFile result = null;
		IWorkspaceRoot root = Workspaces.getRoot();
		// identifiers have the form "<uuid>$<workspace full path>"
		String fullPath = StringUtils.substringAfterLast(identifier, "$");
		// "abc$/P/p.bpm" yields "/P/p.bpm" and returns that file if it exists. Without a '$' the
		// substring is empty, so the whole identifier goes on to the UUID lookups.
		if (StringUtils.isNotBlank(fullPath)) {
			IResource res = root.findMember(fullPath);
			if (res instanceof IFile) {
				return (IFile) res;
			}
		}
		if (result == null) {
			result = BPMHelper.getBPMFileByUUID(identifier);
		}
		if (result == null) {
			try {
				// Any failure here, including the NoSuchElementException when no signal file
				// matches, leaves result null and moves on to the location lookup.
				result = (IFile) SignalHelper.findSignalFiles(identifier)
						.iterator().next();
			} catch (Throwable e) {
			}
		}
		if (result == null) {
			// The identifier is treated as a filesystem location; if several workspace files map
			// to it, the first one is used.
			IFile[] files = root.findFilesForLocation(new Path(identifier));
			if (files != null && files.length > 0) {
				result = files[0];
			}
		}
		return result;
	}

	public String resolveToIdentifier(IFile file) {
		if (file != null && file.getLocation() != null
				&& file.getLocation().toFile() != null) {
			// Empty files get no identifier, in line with the builder skipping them.
			if (file.getLocation().toFile().length() <= 0) {
				return null;
			}
			String ext = file.getFileExtension();
			String name = file.getName();
			String filePath = "$" + file.getFullPath();
			if ("bpm".equals(ext)) {
				DiagramsResourceCache.DiagramCachedResource cachedResource = (DiagramsResourceCache.DiagramCachedResource) DiagramsResourceCache.INSTANCE
						.getCachedResourceByFile(file);
				// A .bpm file not yet in the diagram cache gets no identifier.
				if (cachedResource == null) {
					return null;
				}
				String projectUUID = cachedResource.getMainId();
				String newValue = projectUUID + filePath;
				// The test check only logs a mismatch; the cached value is returned either way.
				if (DiagramsResourceCache.ENABLE_TEST) {
					// cross-check the cached id against the legacy project lookup
					projectUUID = BPMHelper.getProjectUUID(BPMHelper.oldGetBPMProject(file));
					String oldValue = projectUUID + filePath;
					if (!oldValue.equals(newValue)) {
						Logs.logError(new RuntimeException("oldValue="
								+ oldValue + "\n" + "newValue=" + newValue),
								BPMUIPlugin.getDefault().getBundle());
					}
				}
				return newValue;
			} else if ("signal".equals(ext)) {
				return SignalHelper.getSignalUUID(file) + filePath;
			}
		}
		return null;
	}
}

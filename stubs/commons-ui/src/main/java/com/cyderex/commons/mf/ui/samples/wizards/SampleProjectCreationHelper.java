// Stand-in for the host platform (com.cyderex MF framework UI): fills a sample project from a bundle's resources.
package com.cyderex.commons.mf.ui.samples.wizards;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SubMonitor;
import org.osgi.framework.Bundle;

/** Copies the entries under a folder of a bundle into a project, keeping their relative paths. */
public final class SampleProjectCreationHelper {
	private SampleProjectCreationHelper() {
	}

	public static void copyResources(String folderPath, IProject project, IProgressMonitor monitor, String bundleId)
			throws CoreException, IOException {
		Bundle bundle = Platform.getBundle(bundleId);
		String root = folderPath.endsWith("/") ? folderPath : folderPath + "/";
		List<String> entries = new ArrayList<String>();
		collect(bundle, root, entries);
		SubMonitor sub = SubMonitor.convert(monitor, "Copying sample resources", entries.size());
		for (String entry : entries) {
			String relative = entry.substring(root.length());
			if (entry.endsWith("/")) {
				IFolder folder = project.getFolder(relative);
				if (!folder.exists()) {
					folder.create(true, true, sub.split(1));
				}
			} else {
				URL url = bundle.getEntry(entry);
				try (InputStream in = url.openStream()) {
					IFile file = project.getFile(relative);
					if (file.exists()) {
						file.setContents(in, true, false, sub.split(1));
					} else {
						file.create(in, true, sub.split(1));
					}
				}
			}
		}
	}

	private static void collect(Bundle bundle, String path, List<String> entries) {
		Enumeration<String> paths = bundle.getEntryPaths(path);
		while (paths != null && paths.hasMoreElements()) {
			String entry = paths.nextElement();
			entries.add(entry);
			if (entry.endsWith("/")) {
				collect(bundle, entry, entries);
			}
		}
	}
}

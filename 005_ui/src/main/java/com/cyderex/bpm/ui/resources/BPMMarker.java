/*
 * Static helpers that delete markers of the plugin's problem type, including subtypes, either from
 * one resource alone or from it and all its descendants. They log any CoreException instead of
 * throwing it.
 */
package com.cyderex.bpm.ui.resources;

import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.eclipse.core.runtime.Logs;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class BPMMarker {

	public static final String PROBLEM = "com.cyderex.bpm.ui.problem";

	private BPMMarker() {
	}

	public static void clearProblems(IResource resource) {
		try {
			resource.deleteMarkers(PROBLEM, true, IResource.DEPTH_ZERO);
		} catch (CoreException e) {
			Logs.logError(
					e,
					"Error clearing markers on "
							+ resource.getFullPath().toString(), BPMUIPlugin
							.getDefault().getBundle());
		}
	}

	public static void clearAllProblems(IResource resource) {
		try {
			resource.deleteMarkers(PROBLEM, true, IResource.DEPTH_INFINITE);
		} catch (CoreException e) {
			Logs.logError(
					e,
					"Error clearing markers on "
							+ resource.getFullPath().toString(), BPMUIPlugin
							.getDefault().getBundle());
		}
	}
}

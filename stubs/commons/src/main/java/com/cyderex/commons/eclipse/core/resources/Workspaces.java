// Stand-in for the host platform (com.cyderex Eclipse helpers): access to the workspace.
package com.cyderex.commons.eclipse.core.resources;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;

public final class Workspaces {
	private Workspaces() {
	}

	public static IWorkspaceRoot getRoot() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}
}

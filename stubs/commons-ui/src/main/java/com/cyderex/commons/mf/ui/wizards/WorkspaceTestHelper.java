// Stand-in for the host platform (com.cyderex MF framework UI): waits for the workspace's refresh jobs.
package com.cyderex.commons.mf.ui.wizards;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;

/** Waits for the workspace. */
public final class WorkspaceTestHelper {
	private WorkspaceTestHelper() {
	}

	/** Waits until the resource refreshes asked for (refreshLocal in the background) are done. */
	public static void waitForRefresh() throws InterruptedException {
		Job.getJobManager().join(ResourcesPlugin.FAMILY_MANUAL_REFRESH, null);
	}
}

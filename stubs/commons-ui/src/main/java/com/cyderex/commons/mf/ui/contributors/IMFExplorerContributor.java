// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.contributors;

import com.cyderex.commons.mf.ui.explorer.views.MFExplorerMenuContributor;

import java.util.List;

import org.eclipse.ui.IWorkbenchSite;

/** A model's part of the explorer (extension point com.cyderex.commons.mf.ui.contributors, element explorerContributor). */
public interface IMFExplorerContributor {
	/** The groups adding the model's actions to the explorer's context menu. */
	List<MFExplorerMenuContributor> getMenuContributors(IWorkbenchSite site);
}

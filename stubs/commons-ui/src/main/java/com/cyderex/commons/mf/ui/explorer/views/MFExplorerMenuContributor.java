// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.explorer.views;

import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.actions.ActionGroup;

/** Adds a model's actions to the explorer's context menu ({@link #fillContextMenu}). */
public class MFExplorerMenuContributor extends ActionGroup {
	private final IWorkbenchSite site;

	public MFExplorerMenuContributor(IWorkbenchSite site) {
		this.site = site;
	}

	public IWorkbenchSite getSite() {
		return site;
	}
}

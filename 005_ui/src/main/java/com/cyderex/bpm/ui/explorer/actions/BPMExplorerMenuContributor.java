package com.cyderex.bpm.ui.explorer.actions;

import com.cyderex.commons.mf.ui.explorer.views.MFExplorerMenuContributor;

import org.eclipse.ui.IWorkbenchSite;

/**
 * The menu contributor of the BPM elements in the explorer.
 */
public class BPMExplorerMenuContributor extends MFExplorerMenuContributor {

	public BPMExplorerMenuContributor(IWorkbenchSite site) {
		super(site);
	}
}

/*
 * Adds the BPM explorer's context menu entries to the shared explorer framework. Each
 * getMenuContributors call builds a fresh one-element list holding a new
 * BPMExplorerMenuContributor bound to the given workbench site.
 */
package com.cyderex.bpm.ui.explorer.views;

import com.cyderex.bpm.ui.explorer.actions.BPMExplorerMenuContributor;
import com.cyderex.commons.mf.contributors.AbstractMFExecutableExtension;
import com.cyderex.commons.mf.ui.contributors.IMFExplorerContributor;
import com.cyderex.commons.mf.ui.explorer.views.MFExplorerMenuContributor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IWorkbenchSite;

public class BPMExplorerContributor extends AbstractMFExecutableExtension implements IMFExplorerContributor {
	
	public BPMExplorerContributor() {
		super(0);
	}

	/**
	 * @see com.cyderex.commons.mf.ui.contributors.IMFExplorerContributor#getMenuContributors(org.eclipse.ui.IWorkbenchSite)
	 */
	public List<MFExplorerMenuContributor> getMenuContributors(IWorkbenchSite site) {
		// A new list is built on every call, so changes a caller makes to it do not carry over to
		// later calls.
		List<MFExplorerMenuContributor> contributors = new ArrayList<MFExplorerMenuContributor>();
		contributors.add(new BPMExplorerMenuContributor(site));
		return contributors;
	}
}

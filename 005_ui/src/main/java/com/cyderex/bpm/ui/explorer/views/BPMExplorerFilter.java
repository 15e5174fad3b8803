/*
 * Filters elements in the BPM explorer tree by handing every decision to the base
 * MFExplorerFilter, with no BPM-specific rules added.
 */
package com.cyderex.bpm.ui.explorer.views;

import com.cyderex.commons.mf.ui.explorer.views.MFExplorerFilter;
import com.cyderex.commons.mf.ui.explorer.views.MFExplorerView;

import org.eclipse.jface.viewers.Viewer;

public class BPMExplorerFilter extends MFExplorerFilter {

	public BPMExplorerFilter(MFExplorerView explorerView) {
		super(explorerView);
	}

	/**
	 * @see com.cyderex.commons.mf.ui.explorer.views.MFExplorerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		// The base result is returned unchanged, so any element the base filter keeps stays
		// visible.
		boolean res = super.select(viewer, parentElement, element);
		return res;
	}
	
}

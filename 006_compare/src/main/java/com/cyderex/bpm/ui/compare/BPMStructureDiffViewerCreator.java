/*
 * Gives the framework's structure diff viewer creator the same lazily created BPM compare manager
 * as the content merge viewer creator.
 */
package com.cyderex.bpm.ui.compare;

import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.MFAbstractStructureDiffViewerCreator;

/**
 * BPM-specific implementation of 
 * {@link IStructureDiffViewerCreator}.
 */
public class BPMStructureDiffViewerCreator 
		extends 
			MFAbstractStructureDiffViewerCreator {
	/**
	 * {@inheritDoc}
	 */
	public IMFCompareManager getCompareManager() {
		return BPMComparePlugin.
			getDefault().getCompareManager();
	}
}

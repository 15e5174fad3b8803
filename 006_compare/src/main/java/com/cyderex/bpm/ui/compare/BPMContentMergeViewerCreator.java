/*
 * Hands the framework's content merge viewer creator the plug-in's lazily created BPM compare
 * manager.
 */
package com.cyderex.bpm.ui.compare;

import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.MFAbstractContentMergeViewerCreator;

/**
 * BPM-specific implementation of 
 * {@link IContentMergeViewerCreator}.
 */
public class BPMContentMergeViewerCreator 
		extends 
			MFAbstractContentMergeViewerCreator {
	/**
	 * {@inheritDoc}
	 */
	public IMFCompareManager getCompareManager() {
		// Needs a started plug-in, because getDefault is null after stop.
		return BPMComparePlugin.getDefault().getCompareManager();
	}
}

/*
 * Gives the content merge viewer creator the plugin's shared compare manager; the plugin must
 * already be constructed, because getDefault is dereferenced.
 */
package com.cyderex.bpm.signal.ui.compare;

import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.MFAbstractContentMergeViewerCreator;

public class BPMSignalContentMergeViewerCreator extends MFAbstractContentMergeViewerCreator {
    @Override
    public IMFCompareManager getCompareManager() {
        return BPMSignalComparePlugin.getDefault().getCompareManager();
    }
}

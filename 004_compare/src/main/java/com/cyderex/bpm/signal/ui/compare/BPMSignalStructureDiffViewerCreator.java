/*
 * Gives the structure diff viewer creator the plugin's shared compare manager, the same instance
 * the content merge viewer creator uses, so both views share one configuration.
 */
package com.cyderex.bpm.signal.ui.compare;

import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.MFAbstractStructureDiffViewerCreator;

public class BPMSignalStructureDiffViewerCreator extends MFAbstractStructureDiffViewerCreator {
    /**
     * Default constructor.
     */
    public BPMSignalStructureDiffViewerCreator() {
        super();
    }

    @Override
    public IMFCompareManager getCompareManager() {
        return BPMSignalComparePlugin.getDefault().getCompareManager();
    }
}

package com.cyderex.bpm.signal.ui.compare.properties;

import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.properties.MFPropertyDescriptorFactory;

/**
 * A signal-specific property descriptor factory: signal elements have
 * no attributes of their own kind, so the model framework's descriptors serve.
 */
public class BPMSignalPropertyDescriptorFactory extends MFPropertyDescriptorFactory {

    public BPMSignalPropertyDescriptorFactory(final IMFCompareManager compareManager) {
        super(compareManager);
    }
}

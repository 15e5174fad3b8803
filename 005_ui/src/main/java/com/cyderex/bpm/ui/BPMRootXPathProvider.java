/*
 * Root XPath provider for BPM models; it delegates the computation for an element to BPMHelper.
 */
package com.cyderex.bpm.ui;

import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.viewers.AbstractMFRootXPathProvider;
import com.cyderex.commons.mf.ui.viewers.IMFRootXPathProvider;

/**
 * BPM Root Xpath provider 
 */
public final class BPMRootXPathProvider extends AbstractMFRootXPathProvider {
    
    /**
     * Shared instance that BPMUIInitializer registers under the "bpm" key.
     */
    public static IMFRootXPathProvider INSTANCE = new BPMRootXPathProvider();
    
    
    public  String computeCurrentRootXPath(IMFElement element) {
        return BPMHelper.getRootXPath(element);
    }
    
}

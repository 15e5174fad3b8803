/*
 * Load processor registered for the signal model id; its process hook does nothing, so loading
 * adds no post-processing step.
 */
package com.cyderex.bpm.signal.model;

import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFException;
import com.cyderex.commons.mf.model.AbstractMFLoadProcessor;

import org.eclipse.core.resources.IProject;

public class BPMSignalLoadProcessor extends AbstractMFLoadProcessor {

    public BPMSignalLoadProcessor() {
        super(IBPMSignalElement.MODEL_ID);
    }

    public void process(IMFRootElement rootElem, IProject project) throws MFException {

    }
}

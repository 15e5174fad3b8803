/*
 * Save processor registered for the signal model id; its process hook does nothing, so saving adds
 * no extra step.
 */
package com.cyderex.bpm.signal.model;

import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.model.AbstractMFSaveProcessor;

import org.eclipse.core.resources.IProject;

public class BPMSignalSaveProcessor extends AbstractMFSaveProcessor {

  public BPMSignalSaveProcessor() {
    super(IBPMSignalElement.MODEL_ID);
  }

  public void process(IMFRootElement rootElem, IProject project) {

  }

}

// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.model;

import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFException;

import org.eclipse.core.resources.IProject;

/** Runs on each model just read. */
public abstract class AbstractMFLoadProcessor {
	private final String modelId;

	protected AbstractMFLoadProcessor(String modelId) {
		this.modelId = modelId;
	}

	public final String getModelId() {
		return modelId;
	}

	public abstract void process(IMFRootElement rootElem, IProject project) throws MFException;
}

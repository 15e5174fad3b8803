// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.model;

import com.cyderex.commons.mf.IMFRootElement;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

/** Runs on each model about to be saved. */
public abstract class AbstractMFSaveProcessor {
	private final String modelId;

	protected AbstractMFSaveProcessor(String modelId) {
		this.modelId = modelId;
	}

	public final String getModelId() {
		return modelId;
	}

	/** False stops the saving. */
	public boolean aboutToSave(IMFRootElement model, IFile file) {
		return true;
	}

	public abstract void process(IMFRootElement rootElem, IProject project);
}

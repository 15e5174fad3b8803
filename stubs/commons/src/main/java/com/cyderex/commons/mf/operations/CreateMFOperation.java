// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFRegistry;

/** Creates a new, detached element of a public type of a model. */
public class CreateMFOperation implements IMFOperation {
	private final Class<? extends IMFElement> publicType;
	private final String modelId;

	public CreateMFOperation(Class<? extends IMFElement> publicType, String modelId) {
		this.publicType = publicType;
		this.modelId = modelId;
	}

	public Object execute() {
		return MFRegistry.getModelFactory(modelId).createElement(publicType);
	}
}

// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.mf.IMFRootElement;

/** Carries out changes on the document of a root element (minimal: only what the root classes call). */
public class MFUpdater {
	private final String modelId;
	private final IMFRootElement rootElement;

	public MFUpdater(String modelId, IMFRootElement rootElement) {
		this.modelId = modelId;
		this.rootElement = rootElement;
	}
}

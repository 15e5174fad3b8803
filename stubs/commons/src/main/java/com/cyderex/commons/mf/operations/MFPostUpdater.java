// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.mf.IMFRootElement;

/** What a post-update strategy is given: the root element being updated. */
public class MFPostUpdater {
	private final IMFRootElement rootElement;

	MFPostUpdater(IMFRootElement rootElement) {
		this.rootElement = rootElement;
	}

	public IMFRootElement getRootElement() {
		return rootElement;
	}
}

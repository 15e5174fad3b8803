package com.cyderex.bpm.signal.core;

import com.cyderex.commons.mf.IMFElement;

/**
 * Helper methods for the BPM signal model.
 */
public final class BPMSignalHelper {

	private BPMSignalHelper() {
	}

	/**
	 * The XPath of the root element of a signal model.
	 */
	public static final String getRootXPath(IMFElement element) {
		return "/Signal";
	}
}

/*
 * A singleton that gets an element's root XPath from BPMSignalHelper; the shared INSTANCE is what
 * the bpmsignal UI initializer registers.
 */
package com.cyderex.bpm.signal.ui;

import com.cyderex.bpm.signal.core.BPMSignalHelper;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.viewers.AbstractMFRootXPathProvider;
import com.cyderex.commons.mf.ui.viewers.IMFRootXPathProvider;

public final class BPMSignalRootXPathProvider extends AbstractMFRootXPathProvider {
	public static IMFRootXPathProvider INSTANCE = new BPMSignalRootXPathProvider();

	public String computeCurrentRootXPath(IMFElement element) {
		return BPMSignalHelper.getRootXPath(element);
	}
}

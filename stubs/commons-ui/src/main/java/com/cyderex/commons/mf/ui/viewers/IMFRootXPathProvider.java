// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.viewers;

import com.cyderex.commons.mf.IMFElement;

/** The XPath of the graph editor root that shows an element. */
public interface IMFRootXPathProvider {
	String computeCurrentRootXPath(IMFElement element);
}

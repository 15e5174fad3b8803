// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.viewers;

/** Base of the root XPath providers. */
public abstract class AbstractMFRootXPathProvider implements IMFRootXPathProvider {
}

// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

import org.dom4j.Element;

/** Decides which elements are written when a model is saved. */
public interface IMFWriterFilter {
	boolean accept(Element elem);
}

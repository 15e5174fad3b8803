// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.dom4j;

import com.cyderex.commons.mf.IMFExpander;

/** A document that can carry an element expander. */
public interface IExpandableDocument {
	void setElementExpander(IMFExpander expander);
}

// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

/** A group of element properties. */
public interface IPropertyGroup {
	String getId();

	String getName();
}

// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

/** A connection drawn for an element that is not itself a connection element. */
public abstract class AbstractFakeConnection {
	public abstract IMFElement getReferencedElement();
}

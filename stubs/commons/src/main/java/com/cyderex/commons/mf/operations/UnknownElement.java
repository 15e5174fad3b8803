// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

/** A child a clipboard handler does not know how to copy: left out of the copy. */
public final class UnknownElement {
	public final String id;

	public UnknownElement(String id) {
		this.id = id;
	}
}

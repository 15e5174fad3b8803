// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The keys of a model. */
public final class XPathKeySet {
	private final List<XPathKey> keys;

	public XPathKeySet(List<XPathKey> keys) {
		this.keys = Collections.unmodifiableList(new ArrayList<XPathKey>(keys));
	}

	public List<XPathKey> getKeys() {
		return keys;
	}
}

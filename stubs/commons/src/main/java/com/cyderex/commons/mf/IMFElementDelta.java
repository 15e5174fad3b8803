// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

import java.util.Set;

/** What changed on one element during a change of a model. */
public interface IMFElementDelta {
	int ADDED = 1;
	int REMOVED = 16;
	int CHANGED = 256;
	int MOVED = 4096;

	/** One of {@link #ADDED}, {@link #REMOVED}, {@link #CHANGED}, {@link #MOVED}. */
	int getKinds();

	IMFElement getElement();

	IMFRootElement getRootElement();

	/** The parent before the change (for removed and moved elements). */
	IMFElement getOldParentElement();

	Set<String> getChangedAttributeNames();

	boolean isAttributeChanged(String attrName);

	String getOldAttributeValue(String attrName);
}

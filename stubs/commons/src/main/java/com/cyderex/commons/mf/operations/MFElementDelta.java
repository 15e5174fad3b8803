// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFElementDelta;
import com.cyderex.commons.mf.IMFRootElement;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** What changed on one element since the last step of a change of its model, as its {@link MFUpdater} records it. */
class MFElementDelta implements IMFElementDelta {
	int kind;
	private final IMFElement element;
	private final IMFRootElement rootElement;
	IMFElement oldParent;
	final Map<String, String> oldValues = new LinkedHashMap<String, String>();

	MFElementDelta(int kind, IMFElement element, IMFRootElement rootElement, IMFElement oldParent) {
		this.kind = kind;
		this.element = element;
		this.rootElement = rootElement;
		this.oldParent = oldParent;
	}

	public int getKinds() {
		return kind;
	}

	public IMFElement getElement() {
		return element;
	}

	public IMFRootElement getRootElement() {
		return rootElement;
	}

	public IMFElement getOldParentElement() {
		return oldParent;
	}

	public Set<String> getChangedAttributeNames() {
		return oldValues.keySet();
	}

	public boolean isAttributeChanged(String attrName) {
		return oldValues.containsKey(attrName);
	}

	public String getOldAttributeValue(String attrName) {
		return oldValues.get(attrName);
	}
}

// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;

/**
 * Sets (or, with a null or empty value, removes) an attribute, keeping the root element's indexes right; the
 * model's updater records the change with the old value.
 */
public class SetAttributeMFOperation implements IMFOperation {
	protected final IMFElement elem;
	private final String attrName;
	private final String value;
	protected final IMFElement rootElem;

	public SetAttributeMFOperation(IMFElement elem, String attrName, String value, IMFElement rootElem) {
		this.elem = elem;
		this.attrName = attrName;
		this.value = value;
		this.rootElem = rootElem;
	}

	public Object execute() {
		String v = value == null || value.length() == 0 ? null : value;
		MFUpdater updater = MFUpdater.of(elem);
		String oldValue = updater != null ? elem.valueOf("@" + attrName) : null;
		if (rootElem instanceof MFElement && elem.getDOMElement().getDocument() != null) {
			((MFElement) rootElem).setIndexedAttribute(elem, attrName, v);
		} else {
			((MFElement) elem).setAttribute(attrName, v);
		}
		if (updater != null && !oldValue.equals(v == null ? "" : v)) {
			updater.recordChanged(elem, attrName, oldValue);
		}
		return elem;
	}
}

// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;

import org.dom4j.Element;

/**
 * Removes an element from its parent, dropping it (and its subtree) from the indexes of the root element; the
 * model's updater records it as removed.
 */
public class DeleteMFOperation implements IMFOperation {
	protected final IMFElement elem;
	protected final IMFElement rootElem;

	public DeleteMFOperation(IMFElement elem, IMFElement rootElem) {
		this.elem = elem;
		this.rootElem = rootElem;
	}

	public final String getModelId() {
		return elem.getModelId();
	}

	public Object execute() {
		Element e = elem.getDOMElement();
		if (e.getParent() == null) {
			return elem;
		}
		MFUpdater updater = MFUpdater.of(elem);
		IMFElement oldParent = updater != null ? elem.getParentElement() : null;
		if (rootElem instanceof MFElement) {
			((MFElement) rootElem).unregisterSubtree(e);
		}
		e.detach();
		if (updater != null) {
			updater.recordRemoved(elem, oldParent);
		}
		return elem;
	}
}

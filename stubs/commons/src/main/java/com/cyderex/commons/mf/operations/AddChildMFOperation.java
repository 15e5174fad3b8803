// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;

import java.util.List;

import org.dom4j.Element;

/**
 * Adds an element under a parent (before a sibling, or last) and indexes it in the root element; the model's
 * updater records it as added (moved when it was in the model).
 */
public class AddChildMFOperation implements IMFOperation {
	protected final IMFElement elem;
	protected final IMFElement parent;
	protected final IMFElement before;
	protected final IMFElement rootElem;

	public AddChildMFOperation(IMFElement elem, IMFElement parent, IMFElement before, IMFElement rootElem) {
		this.elem = elem;
		this.parent = parent;
		this.before = before;
		this.rootElem = rootElem;
	}

	public final String getModelId() {
		return elem.getModelId();
	}

	@SuppressWarnings("unchecked")
	public Object execute() {
		Element e = elem.getDOMElement();
		Element p = parent.getDOMElement();
		if (e.getParent() == p) {
			return elem;
		}
		MFUpdater oldUpdater = null;
		IMFElement oldParent = null;
		if (e.getParent() != null) {
			oldUpdater = MFUpdater.of(elem);
			oldParent = oldUpdater != null ? elem.getParentElement() : null;
			e.detach();
		}
		List<Object> content = p.content();
		int index = before == null ? -1 : content.indexOf(before.getDOMElement());
		if (index < 0) {
			p.add(e);
		} else {
			content.add(index, e);
		}
		if (rootElem instanceof MFElement) {
			((MFElement) rootElem).registerSubtree(e);
		}
		MFUpdater updater = MFUpdater.of(elem);
		if (updater != null) {
			updater.recordAdded(elem, updater == oldUpdater ? oldParent : null);
		}
		return elem;
	}
}

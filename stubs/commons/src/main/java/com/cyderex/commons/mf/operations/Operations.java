// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.dom4j.Element;

/** Changes carried out at once and recorded, with their undo, in a {@link RedoUndoOperations}. */
public final class Operations {
	private Operations() {
	}

	/** Adds a node under a parent, before a sibling (or last). */
	public static void addNode(IMFElement node, IMFElement parent, IMFElement before, boolean notify,
			RedoUndoOperations operations, IMFElement rootElement) {
		IMFOperation redo = new AddChildMFOperation(node, parent, before, rootElement);
		redo.execute();
		if (notify) {
			MFOperationManager.notifyAdded(node, rootElement);
		}
		operations.addRedoOperation(redo);
		operations.addUndoOperation(new DeleteMFOperation(node, rootElement));
	}

	/** Removes a node; the undo puts it back at its place. */
	public static void removeNode(IMFElement node, RedoUndoOperations operations, IMFElement rootElement) {
		Element e = node.getDOMElement();
		if (e.getParent() == null) {
			return;
		}
		IMFElement parent = node.getParentElement();
		IMFElement next = nextSibling(node);
		IMFOperation redo = new DeleteMFOperation(node, rootElement);
		redo.execute();
		operations.addRedoOperation(redo);
		operations.addUndoOperation(new AddChildMFOperation(node, parent, next, rootElement));
	}

	public static void removeNodes(Collection<? extends IMFElement> nodes, RedoUndoOperations operations,
			IMFElement rootElement) {
		for (IMFElement node : new ArrayList<IMFElement>(nodes)) {
			removeNode(node, operations, rootElement);
		}
	}

	/** Sets an attribute (null or empty: removes it) when its value changes. */
	public static void changeAttributeValue(IMFElement elem, String attrName, String value,
			RedoUndoOperations operations, IMFElement rootElement) {
		String oldValue = elem.valueOf("@" + attrName);
		if (oldValue.equals(value == null ? "" : value)) {
			return;
		}
		IMFOperation redo = new SetAttributeMFOperation(elem, attrName, value, rootElement);
		redo.execute();
		operations.addRedoOperation(redo);
		operations.addUndoOperation(new SetAttributeMFOperation(elem, attrName, oldValue, rootElement));
	}

	/** The model element following a node among the children of its parent, or null. */
	static IMFElement nextSibling(IMFElement node) {
		Element e = node.getDOMElement();
		Element p = e.getParent();
		if (p == null) {
			return null;
		}
		@SuppressWarnings("unchecked")
		List<Element> siblings = p.elements();
		for (int i = siblings.indexOf(e) + 1; i < siblings.size(); i++) {
			IMFElement sibling = MFRegistry.getModelFactory(node.getModelId()).bind(siblings.get(i));
			if (sibling != null) {
				return sibling;
			}
		}
		return null;
	}
}

// Stand-in for the host platform (com.cyderex MF compare): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.compare;

import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFElementHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;

/** The changes a compare made to the models, kept so they can be undone in reverse order. */
public final class UndoManager {
	private final Deque<CompoundOperation> done = new ArrayDeque<CompoundOperation>();

	public void push(CompoundOperation compOp) {
		if (compOp != null && !compOp.isEmpty()) {
			done.push(compOp);
		}
	}

	public boolean canUndo() {
		return !done.isEmpty();
	}

	/** Undoes the last change; returns it, or null when there is none. */
	public CompoundOperation undo() {
		CompoundOperation compOp = done.poll();
		if (compOp != null) {
			compOp.undo();
		}
		return compOp;
	}

	/** One change already made to an element of a model. */
	public abstract static class Operation {
		private final IMFElement element;

		protected Operation(IMFElement element) {
			this.element = element;
		}

		/** The element changed (for a removal: the former parent). */
		public final IMFElement getElement() {
			return element;
		}

		public abstract void undo();
	}

	/** Changes made together. */
	public static final class CompoundOperation {
		private final List<Operation> operations = new ArrayList<Operation>();

		public void add(Operation op) {
			operations.add(op);
		}

		public void addAll(CompoundOperation compOp) {
			if (compOp != null) {
				operations.addAll(compOp.operations);
			}
		}

		public boolean isEmpty() {
			return operations.isEmpty();
		}

		public List<Operation> getOperations() {
			return operations;
		}

		public void undo() {
			for (int i = operations.size() - 1; i >= 0; i--) {
				operations.get(i).undo();
			}
		}
	}

	/** The operations of the compare. */
	public static final class Factory {
		private Factory() {
		}

		/** The (already made) change of an attribute; undo restores the old value. */
		public static Operation getChangeAttributeOperation(final MFElement element, final String attrName,
				String newValue, final String oldValue) {
			return new Operation(element) {
				@Override
				public void undo() {
					setAttribute(element, attrName, oldValue);
				}
			};
		}

		/** The (already made) addition of a subtree; undo removes it again. */
		public static Operation getAddOperation(final IMFElement parent, final Element added) {
			return new Operation(parent) {
				@Override
				public void undo() {
					detach(parent.getRootElement(), added);
				}
			};
		}

		/** The (already made) removal of a subtree; undo puts it back at its index. */
		public static Operation getRemoveOperation(final IMFElement parent, final Element removed, final int index) {
			return new Operation(parent) {
				@SuppressWarnings("unchecked")
				@Override
				public void undo() {
					parent.getDOMElement().content().add(Math.min(index, parent.getDOMElement().content().size()), removed);
					((MFElement) parent.getRootElement()).registerSubtree(removed);
				}
			};
		}
	}

	/** The value of an attribute named by its qualified name ("name", "gr:x"), or null. */
	public static String getAttribute(IMFElement element, String attrName) {
		for (Object obj : element.getDOMElement().attributes()) {
			Attribute attr = (Attribute) obj;
			if (attrName.equals(attr.getQualifiedName())) {
				return attr.getValue();
			}
		}
		return null;
	}

	/** Sets (null: removes) an attribute, keeping the root's indexes right. */
	public static void setAttribute(IMFElement element, String attrName, String value) {
		if (attrName.indexOf(':') >= 0) {
			Element e = element.getDOMElement();
			for (Object obj : e.attributes()) {
				Attribute attr = (Attribute) obj;
				if (attrName.equals(attr.getQualifiedName())) {
					e.remove(attr);
					break;
				}
			}
			if (value != null) {
				e.addAttribute(MFElementHelper.getQName(attrName, element.getModelId()), value);
			}
			return;
		}
		IMFRootElement root = element.getRootElement();
		if (root instanceof MFElement) {
			((MFElement) root).setIndexedAttribute(element, attrName, value);
		} else {
			((MFElement) element).setAttribute(attrName, value);
		}
	}

	/** Takes a subtree out of its model; returns its former index in the parent's content. */
	static int detach(IMFRootElement root, Element elem) {
		Element parent = elem.getParent();
		int index = parent == null ? -1 : parent.content().indexOf(elem);
		if (root instanceof MFElement) {
			((MFElement) root).unregisterSubtree(elem);
		}
		elem.detach();
		return index;
	}
}

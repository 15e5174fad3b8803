// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFElementDelta;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFElementChangedEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;

/**
 * Carries out the changes implied by a change of a model: elements prepared to be deleted go (with what
 * their update strategies ask for), attributes prepared to be set are set, then the post-update strategies
 * of the elements prepared to be post-updated run. {@link #update(boolean)} executes all that and returns
 * the operations to redo/undo it.
 * <p>
 * It also records what the operations change in the model's document (one delta per element) until the end of
 * a step of the change takes them as one event ({@link #takeElementChangedEvent()}).
 */
public class MFUpdater {
	private final String modelId;
	private final IMFRootElement rootElement;
	private final Set<IMFElement> toDelete = new LinkedHashSet<IMFElement>();
	private final List<Object[]> toSet = new ArrayList<Object[]>();
	private final Set<IMFElement> toPostUpdate = new LinkedHashSet<IMFElement>();
	private final Map<IMFElement, MFElementDelta> deltas = new LinkedHashMap<IMFElement, MFElementDelta>();

	public MFUpdater(String modelId, IMFRootElement rootElement) {
		this.modelId = modelId;
		this.rootElement = rootElement;
	}

	public IMFRootElement getRootElement() {
		return rootElement;
	}

	public void added(IMFElement elem, Class<?> source, MFUpdaterDebugInfo debugInfo) {
		IMFUpdateStrategy<?> strategy = elem.getUpdateStrategy();
		if (strategy != null) {
			strategy.added(elem, this, debugInfo);
		}
	}

	/** The element and its subtree will be deleted; their update strategies say what else goes. */
	public void prepareToDelete(IMFElement elem, Class<?> source, MFUpdaterDebugInfo debugInfo) {
		if (elem == null || !toDelete.add(elem)) {
			return;
		}
		List<IMFElement> subtree = new ArrayList<IMFElement>();
		subtree.add(elem);
		subtree.addAll(elem.<IMFElement>selectElements(".//*"));
		for (IMFElement e : subtree) {
			IMFUpdateStrategy<?> strategy = e.getUpdateStrategy();
			if (strategy != null) {
				strategy.aboutToDelete(e, this, debugInfo);
			}
		}
	}

	public void prepareToDelete(Collection<? extends IMFElement> elems, Class<?> source, MFUpdaterDebugInfo debugInfo) {
		for (IMFElement e : new ArrayList<IMFElement>(elems)) {
			prepareToDelete(e, source, debugInfo);
		}
	}

	public void prepareToPostUpdate(IMFElement elem, Class<?> source, MFUpdaterDebugInfo debugInfo) {
		if (elem != null) {
			toPostUpdate.add(elem);
		}
	}

	public void prepareToPostUpdate(Collection<? extends IMFElement> elems, Class<?> source, MFUpdaterDebugInfo debugInfo) {
		for (IMFElement e : elems) {
			prepareToPostUpdate(e, source, debugInfo);
		}
	}

	/** The attribute will be set (null: removed) by the next update; the update strategy is told first. */
	public void prepareToSetAttribute(IMFElement elem, String attrName, String value) {
		IMFUpdateStrategy<?> strategy = elem.getUpdateStrategy();
		if (strategy != null) {
			strategy.aboutToSetAttribute(elem, attrName, value, this, MFUpdaterDebugInfo.get());
		}
		toSet.add(new Object[] { elem, attrName, value });
	}

	/** Executes the prepared changes and the post-updates they call for; returns what redoes/undoes them. */
	public RedoUndoOperations update(boolean notify) {
		RedoUndoOperations result = new RedoUndoOperations();
		for (Object[] set : toSet) {
			Operations.changeAttributeValue((IMFElement) set[0], (String) set[1], (String) set[2], result, rootElement);
		}
		toSet.clear();
		List<IMFElement> deleted = new ArrayList<IMFElement>(toDelete);
		Set<Element> deletedDOM = new LinkedHashSet<Element>();
		for (IMFElement e : deleted) {
			deletedDOM.add(e.getDOMElement());
		}
		for (IMFElement e : deleted) {
			if (!hasAncestorIn(e.getDOMElement(), deletedDOM)) {
				Operations.removeNode(e, result, rootElement);
			}
		}
		toDelete.clear();
		MFPostUpdater postUpdater = new MFPostUpdater(rootElement);
		for (int round = 0; !toPostUpdate.isEmpty() && round < 100; round++) {
			List<IMFElement> elems = new ArrayList<IMFElement>(toPostUpdate);
			toPostUpdate.clear();
			for (IMFElement e : elems) {
				if (e.getRootElement() != rootElement) {
					continue; // deleted meanwhile
				}
				@SuppressWarnings("unchecked")
				IMFPostUpdateStrategy<IMFElement> strategy = (IMFPostUpdateStrategy<IMFElement>) e.getPostUpdateStrategy();
				RedoUndoOperations ops = strategy == null ? null : strategy.getOperations(e, postUpdater);
				if (ops != null) {
					ops.executeRedoOperations();
					result.addAll(ops);
				}
			}
		}
		return result;
	}

	/** Drops what was prepared and not carried out. */
	void discard() {
		toDelete.clear();
		toSet.clear();
		toPostUpdate.clear();
	}

	/** The updater of the model whose document holds the element (null: none), which records its changes. */
	static MFUpdater of(IMFElement elem) {
		IMFRootElement root = elem.getRootElement();
		return root != null ? root.getModelUpdater() : null;
	}

	/** The element came into the document: added, or moved when it was in it under the old parent. */
	synchronized void recordAdded(IMFElement elem, IMFElement oldParent) {
		MFElementDelta delta = deltas.get(elem);
		if (delta == null) {
			int kind = oldParent == null ? IMFElementDelta.ADDED : IMFElementDelta.MOVED;
			deltas.put(elem, new MFElementDelta(kind, elem, rootElement, oldParent));
		} else if (delta.kind == IMFElementDelta.REMOVED || (delta.kind == IMFElementDelta.CHANGED && oldParent != null)) {
			delta.kind = IMFElementDelta.MOVED;
			if (delta.oldParent == null) {
				delta.oldParent = oldParent;
			}
		}
	}

	/** The element left the document, from under the parent; when added in the same step, nothing is left. */
	synchronized void recordRemoved(IMFElement elem, IMFElement oldParent) {
		MFElementDelta delta = deltas.get(elem);
		if (delta == null) {
			deltas.put(elem, new MFElementDelta(IMFElementDelta.REMOVED, elem, rootElement, oldParent));
		} else if (delta.kind == IMFElementDelta.ADDED) {
			deltas.remove(elem);
		} else {
			delta.kind = IMFElementDelta.REMOVED;
			if (delta.oldParent == null) {
				delta.oldParent = oldParent;
			}
		}
	}

	/** An attribute of the element changed; the value before the first change of the step is kept. */
	synchronized void recordChanged(IMFElement elem, String attrName, String oldValue) {
		MFElementDelta delta = deltas.get(elem);
		if (delta == null) {
			delta = new MFElementDelta(IMFElementDelta.CHANGED, elem, rootElement, null);
			deltas.put(elem, delta);
		}
		if (!delta.oldValues.containsKey(attrName)) {
			delta.oldValues.put(attrName, oldValue);
		}
	}

	/**
	 * The end of a step of a change of the model: what was recorded since the last step, as one event (null when
	 * nothing was), leaving out the elements no longer in the model but those removed. The deltas are dropped.
	 */
	public synchronized MFElementChangedEvent takeElementChangedEvent() {
		List<IMFElementDelta> result = new ArrayList<IMFElementDelta>();
		for (MFElementDelta delta : deltas.values()) {
			if (delta.kind == IMFElementDelta.REMOVED || delta.getElement().getRootElement() == rootElement) {
				result.add(delta);
			}
		}
		deltas.clear();
		return result.isEmpty() ? null : new MFElementChangedEvent(result);
	}

	private static boolean hasAncestorIn(Element e, Set<Element> elems) {
		for (Element p = e.getParent(); p != null; p = p.getParent()) {
			if (elems.contains(p)) {
				return true;
			}
		}
		return false;
	}

	/** Who asked for what, when debugging is on; nothing is recorded otherwise. */
	public static final class MFUpdaterDebugInfo {
		private static final MFUpdaterDebugInfo INSTANCE = new MFUpdaterDebugInfo();

		private MFUpdaterDebugInfo() {
		}

		public static MFUpdaterDebugInfo get() {
			return INSTANCE;
		}
	}
}

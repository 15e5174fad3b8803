// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFElementDelta;
import com.cyderex.commons.mf.MFElementChangedEvent;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.gef.EditPart;

/**
 * Collects the parts to refresh after a model change, from the viewer's edit part registry (model → part), as
 * a refresh strategy names the changed elements; {@link #refresh()} then refreshes them once each.
 */
public class MFRefreshHandler<K, V extends EditPart> {
	private final Map<K, V> editPartRegistry;
	private final Set<V> toRefresh = new LinkedHashSet<V>();

	public MFRefreshHandler(Map<K, V> editPartRegistry) {
		this.editPartRegistry = editPartRegistry;
	}

	public Map<K, V> getEditPartRegistry() {
		return editPartRegistry;
	}

	/** The part of the element (if shown) is refreshed. */
	public void prepareToRefresh(IMFElement element) {
		V part = element != null ? editPartRegistry.get(element) : null;
		if (part != null) {
			toRefresh.add(part);
		}
	}

	/** The parts of the elements (those shown) are refreshed. */
	public void prepareToRefresh(Collection<? extends IMFElement> elements) {
		for (IMFElement element : elements) {
			prepareToRefresh(element);
		}
	}

	/** The parts of the elements of the type changed by the kind of delta are refreshed. */
	public void prepareToRefreshAll(Class<? extends IMFElement> type, int kind, MFElementChangedEvent event) {
		for (IMFElementDelta delta : event.getDeltas(type, kind)) {
			prepareToRefresh(delta.getElement());
		}
	}

	/** The parts of the parents of the elements of the type changed by the kind of delta are refreshed. */
	public void prepareToRefreshAllParents(Class<? extends IMFElement> type, int kind, MFElementChangedEvent event) {
		for (IMFElementDelta delta : event.getDeltas(type, kind)) {
			prepareToRefresh(delta.getElement().getParentElement());
		}
	}

	/** The parts of the (old and new) parents of the elements of the type added, removed or moved are refreshed. */
	public void prepareToRefreshAllParentsDueStructureChanges(Class<? extends IMFElement> type,
			MFElementChangedEvent event) {
		for (IMFElementDelta delta : event.getDeltas(type)) {
			if (delta.getKinds() == IMFElementDelta.CHANGED) {
				continue;
			}
			if (delta.getKinds() != IMFElementDelta.REMOVED) {
				prepareToRefresh(delta.getElement().getParentElement());
			}
			prepareToRefresh(delta.getOldParentElement());
		}
	}

	/** Refreshes the collected parts. */
	public void refresh() {
		for (V part : toRefresh) {
			if (part.isActive()) {
				part.refresh();
			}
		}
		toRefresh.clear();
	}
}

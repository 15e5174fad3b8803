// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.commands;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.operations.Operations;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Changes gathered first (new elements, attribute values, deletions) and carried out as one step on
 * execution: the new elements are added, the attributes set, the elements deleted, with what the update
 * strategies imply.
 */
public class MFCompositeCommand extends MFUpdatingCommand {
	private final Map<IMFElement, IMFElement> newElements = new IdentityHashMap<IMFElement, IMFElement>();
	private final List<IMFElement> newElementOrder = new ArrayList<IMFElement>();
	private final List<Object[]> changes = new ArrayList<Object[]>();
	private final List<IMFElement> deletions = new ArrayList<IMFElement>();
	private final Set<String> newIds = new HashSet<String>();

	public MFCompositeCommand(IMFRootElement rootElement) {
		super(rootElement, null);
	}

	/**
	 * A new element of a type with a new id (none of the ids given to the command's other new elements), to be
	 * added under the parent on execution.
	 */
	public Object addElement(Class<? extends IMFElement> publicType, IMFElement parent) {
		IMFElement elem = createElement(publicType, parent.getModelId());
		setNewId(elem, parent, newIds);
		newElements.put(elem, parent);
		newElementOrder.add(elem);
		return elem;
	}

	/** An attribute of a new element is set at once; one of an element of the model on execution. */
	public void setAttributeValue(IMFElement elem, String attrName, String value) {
		if (newElements.containsKey(elem)) {
			setAttribute(elem, attrName, value);
		} else {
			changeAttributeValue(elem, attrName, value);
		}
	}

	public void changeAttributeValue(IMFElement elem, String attrName, String value) {
		changes.add(new Object[] { elem, attrName, value });
	}

	public void deleteElement(IMFElement elem) {
		if (elem != null) {
			deletions.add(elem);
		}
	}

	public boolean isDirty() {
		return !newElementOrder.isEmpty() || !changes.isEmpty() || !deletions.isEmpty();
	}

	@Override
	void prepare(MFUpdater updater, RedoUndoOperations operations) {
		for (IMFElement elem : newElementOrder) {
			Operations.addNode(elem, newElements.get(elem), null, true, operations, getRootElement());
		}
		for (Object[] change : changes) {
			updater.prepareToSetAttribute((IMFElement) change[0], (String) change[1], (String) change[2]);
		}
		updater.prepareToDelete(deletions, MFCompositeCommand.class, MFUpdater.MFUpdaterDebugInfo.get());
	}
}

// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.commands;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.operations.Operations;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the children named childName of an element hold exactly the given values (in their attribute
 * childAttrName): children with other values go, missing ones are created (of the child type); the ordering
 * attribute of the element, when named, gets the values in order.
 */
public class UpdateIdListPropertyCommand extends MFUpdatingCommand {
	private final IMFElement parent;
	private final String orderAttrName;
	private final List<String> values;
	private final String childName;
	private final String childAttrName;
	private final Class<? extends IMFElement> childType;

	public UpdateIdListPropertyCommand(IMFElement parent, String orderAttrName, List<String> values, String childName,
			String childAttrName, Class<? extends IMFElement> childType) {
		super(parent, null);
		this.parent = parent;
		this.orderAttrName = orderAttrName;
		this.values = new ArrayList<String>(values);
		this.childName = childName;
		this.childAttrName = childAttrName;
		this.childType = childType;
		setLabel("Update " + childName);
	}

	@Override
	void prepare(MFUpdater updater, RedoUndoOperations operations) {
		List<String> existing = new ArrayList<String>();
		List<IMFElement> toDelete = new ArrayList<IMFElement>();
		for (IMFElement child : parent.<IMFElement>selectElements("./" + childName)) {
			String value = child.valueOf("@" + childAttrName);
			if (values.contains(value) && !existing.contains(value)) {
				existing.add(value);
			} else {
				toDelete.add(child);
			}
		}
		if (childType != null) {
			for (String value : values) {
				if (!existing.contains(value)) {
					IMFElement child = createElement(childType, getModelId());
					setAttribute(child, childAttrName, value);
					Operations.addNode(child, parent, null, true, operations, getRootElement());
				}
			}
		}
		if (orderAttrName != null && orderAttrName.length() > 0) {
			updater.prepareToSetAttribute(parent, orderAttrName, String.join(" ", values));
		}
		updater.prepareToDelete(toDelete, UpdateIdListPropertyCommand.class, MFUpdater.MFUpdaterDebugInfo.get());
	}
}

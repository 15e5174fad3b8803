// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.mf.IMFElement;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Post-update steps many strategies share; each change is done at once and recorded with its undo. */
public final class MFPostUpdateStrategyOperationHelper {
	private MFPostUpdateStrategyOperationHelper() {
	}

	/** Makes an order attribute list exactly the given children: known ids in their order, then the others. */
	public static void fixOrderProperty(IMFElement element, List<? extends IMFElement> children, String attrName,
			IMFElement rootElement, RedoUndoOperations operations) {
		Set<String> childIds = new LinkedHashSet<String>();
		for (IMFElement child : children) {
			String id = child.valueOf("@id");
			if (id.length() > 0) {
				childIds.add(id);
			}
		}
		Set<String> ids = new LinkedHashSet<String>();
		for (String id : element.valueOf("@" + attrName).trim().split("\\s+")) {
			if (childIds.contains(id)) {
				ids.add(id);
			}
		}
		ids.addAll(childIds);
		Operations.changeAttributeValue(element, attrName, String.join(" ", ids), operations, rootElement);
	}

	/** Drops from an id-refs attribute the ids that no longer name an element of the given qualified name. */
	public static void removeInvalidReferences(IMFElement element, String attrName, String qualifiedName,
			IMFElement rootElement, RedoUndoOperations operations) {
		List<String> valid = new ArrayList<String>();
		for (String id : element.valueOf("@" + attrName).trim().split("\\s+")) {
			IMFElement ref = id.length() == 0 ? null : element.getElementById(id);
			if (ref != null && qualifiedName.equals(ref.getQualifiedName())) {
				valid.add(id);
			}
		}
		Operations.changeAttributeValue(element, attrName, String.join(" ", valid), operations, rootElement);
	}
}

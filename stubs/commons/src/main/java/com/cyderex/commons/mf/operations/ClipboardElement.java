// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFElementHelper;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;

/** A copied element: a detached copy of its DOM subtree (less the children with invalid ids) and its type. */
public class ClipboardElement {
	public final Class<? extends IMFElement> type;
	public final Element copy;
	public final String id;
	public final String parentId;
	public final String parentQualifiedName;
	public final String pathToUnit;

	public ClipboardElement(IMFElement elem, String parentQualifiedName, Map<?, String> paths, Set<String> invalidIds,
			String ownerRootElementId) {
		this.type = elem.getPublicType();
		this.copy = elem.getDOMElement().createCopy();
		this.id = elem.valueOf("@id");
		this.parentId = elem.getParentElement() == null ? "" : MFElementHelper.getParentId(elem.getParentElement());
		this.parentQualifiedName = parentQualifiedName;
		this.pathToUnit = ownerRootElementId;
		removeInvalid(copy, invalidIds);
	}

	@SuppressWarnings("unchecked")
	private static void removeInvalid(Element e, Set<String> invalidIds) {
		for (Element child : new ArrayList<Element>(e.elements())) {
			String childId = child.attributeValue("id", "");
			if (childId.length() > 0 && invalidIds != null && invalidIds.contains(childId)) {
				e.remove(child);
			} else {
				removeInvalid(child, invalidIds);
			}
		}
	}

	@Override
	public String toString() {
		return "ClipboardElement[" + type.getSimpleName() + " " + id + "]";
	}
}

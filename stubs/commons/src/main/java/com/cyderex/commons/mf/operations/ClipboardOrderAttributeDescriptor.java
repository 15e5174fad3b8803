// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IPropertyGroup;
import com.cyderex.commons.mf.MFCommonPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * An attribute listing, in their order, the ids of the children an XPath selects; on paste the ids are
 * remapped like any id reference.
 */
public class ClipboardOrderAttributeDescriptor extends AbstractClipboardAttributeDescriptor {
	private final String childrenXPath;

	public ClipboardOrderAttributeDescriptor(String attributeName, String label, String childrenXPath,
			ModelDocAttributeType docAttributeType, IPropertyGroup propertyGroup) {
		super(attributeName, true, label, null, docAttributeType, propertyGroup);
		this.childrenXPath = childrenXPath;
	}

	public ClipboardOrderAttributeDescriptor(String attributeName, String label, String childrenXPath,
			ModelDocAttributeType docAttributeType) {
		this(attributeName, label, childrenXPath, docAttributeType, MFCommonPropertyGroup.GENERAL);
	}

	public String getChildrenXPath() {
		return childrenXPath;
	}

	/** The children in the order the attribute gives (those it does not name last, in document order). */
	public List<IMFElement> getSortChildren(IMFElement element) {
		List<IMFElement> children = element.selectElements(childrenXPath);
		List<IMFElement> sorted = new ArrayList<IMFElement>();
		for (String id : element.valueOf("@" + getAttributeName()).split("\\s+")) {
			for (IMFElement child : children) {
				if (id.length() > 0 && id.equals(child.valueOf("@id")) && !sorted.contains(child)) {
					sorted.add(child);
				}
			}
		}
		for (IMFElement child : children) {
			if (!sorted.contains(child)) {
				sorted.add(child);
			}
		}
		return sorted;
	}

	/**
	 * The order value for the children the XPath selects now: the ids of the old value still there, in
	 * their order, then the ids of the other children in document order.
	 */
	public static String computeNewValue(String oldValue, IMFElement elem, String childrenXPath) {
		Set<String> childIds = new LinkedHashSet<String>();
		if (childrenXPath != null) {
			for (IMFElement child : elem.selectElements(childrenXPath)) {
				String id = child.valueOf("@id");
				if (id.length() > 0) {
					childIds.add(id);
				}
			}
		}
		Set<String> ids = new LinkedHashSet<String>();
		for (String id : oldValue.trim().split("\\s+")) {
			if (childIds.contains(id)) {
				ids.add(id);
			}
		}
		ids.addAll(childIds);
		return String.join(" ", ids);
	}
}

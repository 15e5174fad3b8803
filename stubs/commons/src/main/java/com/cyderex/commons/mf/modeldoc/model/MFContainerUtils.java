// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc.model;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/** Writes a section as XML. */
public final class MFContainerUtils {
	private MFContainerUtils() {
	}

	public static Element createSectionElement(AbstractContainer section) {
		Element elem = DocumentHelper.createElement("Section");
		elem.addAttribute("class", section.getClass().getSimpleName());
		for (Object content : section.getContents()) {
			if (content instanceof AbstractContainer)
				elem.add(createSectionElement((AbstractContainer) content));
			else if (content instanceof Item && ((Item) content).label != null)
				elem.addElement("Item").setText(((Item) content).label);
		}
		return elem;
	}
}

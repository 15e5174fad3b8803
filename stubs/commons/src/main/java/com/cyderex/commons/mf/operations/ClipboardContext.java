// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;

import org.dom4j.Element;

/** What a paste knows while the clipboard handlers create the new elements. */
public interface ClipboardContext {
	IMFRootElement getRootElement();

	/** Whether the id is the id of a copied element (or of an element inside one). */
	boolean isUsedInClipboardElementSet(String id);

	/** Whether an element with the id exists in the target model. */
	boolean isUsedInProject(String id);

	void notifyCreatedElement(IMFElement elem);

	/** Copies an attribute of a copied element to its new element as the descriptor says; returns the value set. */
	String copyAttribute(Element copy, IMFElement newElem, IClipboardAttributeDescriptor attrDescr, IMFElement targetElem);

	/** A new id, free in the target model, for the copy of the element with the old id. */
	String computeNewId(String oldId, Class<? extends IMFElement> publicType, String parentId);
}

// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.mf.IPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;

/** Says how an attribute of an element is copied and pasted (and documented). */
public interface IClipboardAttributeDescriptor {
	String getAttributeName();

	String getLabel();

	String getDefaultValue();

	/** Whether the value holds ids of elements of the model (white-space separated), remapped on paste. */
	boolean isIdRefsType();

	ModelDocAttributeType getDocAttributeType();

	IPropertyGroup getPropertyGroup();
}

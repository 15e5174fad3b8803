// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.mf.IPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;

/** An attribute holding ids of elements of the model: on paste they are remapped to the ids of the copies. */
public class ClipboardIdRefsAttributeDescriptor extends AbstractClipboardAttributeDescriptor {
	private final boolean structured;

	public ClipboardIdRefsAttributeDescriptor(String attributeName, String label, boolean structured,
			ModelDocAttributeType docAttributeType, IPropertyGroup propertyGroup) {
		super(attributeName, true, label, null, docAttributeType, propertyGroup);
		this.structured = structured;
	}

	public boolean isStructured() {
		return structured;
	}
}

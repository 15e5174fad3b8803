// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.mf.IPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;

/** A plain attribute, pasted as it is. */
public class ClipboardAttributeDescriptor extends AbstractClipboardAttributeDescriptor {
	public ClipboardAttributeDescriptor(String attributeName, String label, ModelDocAttributeType docAttributeType,
			IPropertyGroup propertyGroup) {
		super(attributeName, false, label, null, docAttributeType, propertyGroup);
	}
}

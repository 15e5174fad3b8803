// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.mf.IPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;

/** Base of the attribute descriptors of a model's own kind. */
public abstract class AbstractCustomClipboardAttributeDescriptor extends AbstractClipboardAttributeDescriptor
		implements ICustomClipboardAttributeDescriptor {
	protected AbstractCustomClipboardAttributeDescriptor(String attributeName, boolean idRefsType, String label,
			String defaultValue, ModelDocAttributeType docAttributeType, IPropertyGroup propertyGroup) {
		super(attributeName, idRefsType, label, defaultValue, docAttributeType, propertyGroup);
	}

	public boolean isStructured() {
		return false;
	}
}

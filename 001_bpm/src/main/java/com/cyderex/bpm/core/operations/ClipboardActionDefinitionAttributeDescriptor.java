/*
 * Attribute descriptor that adds no behaviour. Its constructor passes the name, label,
 * documentation type and property group unchanged to the external id references base class.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;

public final class ClipboardActionDefinitionAttributeDescriptor extends AbstractClipboardExternarlIdRefsAttributeDescriptor {

	public ClipboardActionDefinitionAttributeDescriptor(
			String attributeName, String label,
			ModelDocAttributeType docAttributeType,
			IPropertyGroup propertyGroup) {
		super(attributeName, label, docAttributeType,
				propertyGroup);
	}

}

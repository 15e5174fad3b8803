/*
 * Attribute descriptor that adds no behaviour. It forwards all four constructor arguments
 * unchanged to the external id references base class.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;

public final class ClipboardDomainClassAttributeDescriptor extends AbstractClipboardExternarlIdRefsAttributeDescriptor {

	public ClipboardDomainClassAttributeDescriptor(
			String attributeName, String label,
			ModelDocAttributeType docAttributeType,
			IPropertyGroup propertyGroup) {
		super(attributeName, label, 
				docAttributeType, 
				propertyGroup);
	}

}

/*
 * Package-private base for clipboard descriptors of attributes that hold external id references.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.AbstractClipboardAttributeDescriptor;

abstract class AbstractClipboardExternarlIdRefsAttributeDescriptor extends AbstractClipboardAttributeDescriptor implements IClipboardExternalIdRefsAttributeDescriptor{
	
	public AbstractClipboardExternarlIdRefsAttributeDescriptor(String attributeName, String label,
			ModelDocAttributeType docAttributeType, IPropertyGroup propertyGroup) {
		// The second argument is fixed to true and the fourth to null, so subclasses supply only
		// the name, label, doc type and property group.
		super(attributeName, true, label, null, docAttributeType, propertyGroup);
	}

}

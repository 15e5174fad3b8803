/*
 * Adds UUID-reference handling to the inherited property descriptor factory. Clipboard attribute
 * descriptors of the UUID-ref kind become structured or flat UUID-ref property descriptors, and
 * every other kind goes to the superclass.
 */
package com.cyderex.bpm.ui.compare.properties;

import com.cyderex.bpm.core.operations.AbstractClipboardUUIDRefsAttributeDescriptor;
import com.cyderex.commons.mf.operations.ICustomClipboardAttributeDescriptor;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.properties.IPropertyDescriptor;
import com.cyderex.commons.mf.ui.compare.properties.MFPropertyDescriptorFactory;

public class BPMPropertyDescriptorFactory extends MFPropertyDescriptorFactory {

	public BPMPropertyDescriptorFactory(IMFCompareManager compareManager) {
		super(compareManager);
	}
	
	@Override
	public IPropertyDescriptor createCustomAttributeDescriptor(
			ICustomClipboardAttributeDescriptor attributeDescriptor,
			boolean enabled) {
		
		if (attributeDescriptor instanceof AbstractClipboardUUIDRefsAttributeDescriptor) {
		
			AbstractClipboardUUIDRefsAttributeDescriptor clipboardUUIDRefsAttributeDescriptor = (AbstractClipboardUUIDRefsAttributeDescriptor) attributeDescriptor;
		
			// isStructured picks the descriptor class; both receive the same attribute descriptor,
			// enabled flag and inherited compareManager.
			if (clipboardUUIDRefsAttributeDescriptor.isStructured()) {
				return new StructuredAttributeUUIDRefPropertyDescriptor(
						clipboardUUIDRefsAttributeDescriptor, enabled,
						compareManager);
			} else {
				return new AttributeUUIDRefPropertyDescriptor(
						clipboardUUIDRefsAttributeDescriptor, enabled,
						compareManager);
			}
		
		}

		// Descriptors that are not UUID-ref descriptors keep the behaviour of the base factory.
		return super.createCustomAttributeDescriptor(attributeDescriptor,
				enabled);

	}
	
}

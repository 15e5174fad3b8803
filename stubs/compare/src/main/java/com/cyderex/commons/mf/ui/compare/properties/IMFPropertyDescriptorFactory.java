// Stand-in for the host platform (com.cyderex MF compare): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.compare.properties;

import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.ICustomClipboardAttributeDescriptor;

/** Makes the property descriptors of a model's compare. */
public interface IMFPropertyDescriptorFactory {
	/** The descriptor of an attribute the clipboard handler of the element describes. */
	IPropertyDescriptor createAttributeDescriptor(IClipboardAttributeDescriptor attributeDescriptor, boolean enabled);

	/** The descriptor of an attribute no clipboard descriptor describes. */
	IPropertyDescriptor createAttributeDescriptor(String attributeName, String label, boolean enabled);

	IPropertyDescriptor createCustomAttributeDescriptor(ICustomClipboardAttributeDescriptor attributeDescriptor,
			boolean enabled);

	/** The descriptor of a text: "." the element's own text, otherwise "@name" an attribute. */
	IPropertyDescriptor createTextDescriptor(String xpath, String label, boolean enabled);
}

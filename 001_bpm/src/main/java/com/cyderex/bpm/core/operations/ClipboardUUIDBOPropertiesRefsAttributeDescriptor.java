/*
 * Describes how property references held in choice and complex gateways are copied, reusing the
 * business-object label provider for display.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.MFCommonPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;

/**
 * Clipboard descriptor of parameter property refs in choice/complex gateways.
 * 
 */
public class ClipboardUUIDBOPropertiesRefsAttributeDescriptor extends
		AbstractClipboardUUIDRefsAttributeDescriptor {

	/**
	 * Protected, so it is built from this package or a subclass; the false and null arguments are
	 * fixed for every instance.
	 */
	protected ClipboardUUIDBOPropertiesRefsAttributeDescriptor(
			String attributeName, String label, boolean structured,
			ModelDocAttributeType docAttributeType) {
		super(attributeName, false, label, null, structured, docAttributeType, MFCommonPropertyGroup.GENERAL,
				ClipboardUUIDBOsRefsAttributeDescriptor.UUID_LABEL_PROVIDER);
	}
}

/*
 * Builds UUID reference descriptors for signal parameters, using the signal descriptor's label
 * provider.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.MFCommonPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;

/**
 * Clipboard descriptor of signal parameter refs.
 * 
 */
public class ClipboardUUIDSignalParameterRefsAttributeDescriptor extends
		AbstractClipboardUUIDRefsAttributeDescriptor {

	/**
	 * Passes the fixed false and null arguments and borrows the signal descriptor's public label
	 * provider.
	 */
	protected ClipboardUUIDSignalParameterRefsAttributeDescriptor(
			String attributeName, String label, boolean structured,
			ModelDocAttributeType docAttributeType) {
		super(attributeName, false, label, null, structured, docAttributeType, MFCommonPropertyGroup.GENERAL,
				ClipboardUUIDSignalsRefsAttributeDescriptor.UUID_LABEL_PROVIDER);
	}
}

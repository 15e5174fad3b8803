/*
 * UUID references descriptor for a signal parameter. isInput chooses between the target and source
 * names and labels.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.MFCommonPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;

public final class ClipboardSignalParameterAttributeDescriptor extends
        AbstractClipboardUUIDRefsAttributeDescriptor {

	public ClipboardSignalParameterAttributeDescriptor(boolean isInput) {
		super(isInput ? "targetSignalParameter" : "sourceSignalParameter", false, 
				isInput ? "Target Signal Parameter" : "Source Signal Parameter", 
				null, 
				false, ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL, 
				ClipboardUUIDSignalsRefsAttributeDescriptor.UUID_LABEL_PROVIDER);
	}


	
}

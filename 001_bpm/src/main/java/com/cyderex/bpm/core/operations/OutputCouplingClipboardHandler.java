/*
 * Extends the coupling clipboard handler with the output-side attributes that travel through copy
 * and paste. These are a UUID reference to the source, the signal parameter and port definition
 * descriptors, the source constant value, an id reference to the target and the indexed flag.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFCommonPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.ClipboardIdRefsAttributeDescriptor;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.List;
import java.util.Map;

public class OutputCouplingClipboardHandler extends AbstractCouplingClipboardHandler {

	public OutputCouplingClipboardHandler(Map<Class<? extends IMFElement>, IMFClipboardHandler> handlerMap,
			Class<? extends IMFElement> publicType) {
		super(handlerMap, publicType);
	}

	@Override
	void fillAttributesToCopy(List<IClipboardAttributeDescriptor> attributesToCopy) {
		// The inherited descriptors are filled first, so the list keeps the parent's attributes
		// ahead of the ones added here.
		super.fillAttributesToCopy(attributesToCopy);

		attributesToCopy.add(new ClipboardUUIDRefsAttributeDescriptor("source", "Source", false,
				ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL));
		attributesToCopy.add(new ClipboardSignalParameterAttributeDescriptor(false));
		attributesToCopy.add(new ClipboardPortDefinitionAttributeDescriptor(false));

		attributesToCopy.add(SOURCE_CONSTANT_VALUE_PROPERTY);
		// The target uses the id-reference descriptor, while the source above uses the
		// UUID-reference one.
		attributesToCopy.add(new ClipboardIdRefsAttributeDescriptor("target", "Target", false,
				ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL));

		attributesToCopy.add(INDEXED_PROPERTY);
	}
}

/*
 * Extends the coupling clipboard handler's attribute list for input couplings. It adds source and
 * target references, the source constant value, the signal parameter, the port definition and the
 * indexed flag.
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

public class InputCouplingClipboardHandler extends AbstractCouplingClipboardHandler {

	public InputCouplingClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> childClassToHandlerMap,
			Class<? extends IMFElement> elemClass) {
		super(childClassToHandlerMap, elemClass);
	}

	@Override
	void fillAttributesToCopy(List<IClipboardAttributeDescriptor> attributesToCopy) {
		// The inherited coupling attributes are added first, so they come before the
		// input-specific ones in the list.
		super.fillAttributesToCopy(attributesToCopy);
		// The source is copied as a plain id reference, while the target below uses a UUID
		// reference descriptor.
		attributesToCopy.add( new ClipboardIdRefsAttributeDescriptor("source","Source",false,ModelDocAttributeType.GENERAL,MFCommonPropertyGroup.GENERAL) );
		attributesToCopy.add( SOURCE_CONSTANT_VALUE_PROPERTY );
		attributesToCopy.add( new ClipboardUUIDRefsAttributeDescriptor("target","Target",false,ModelDocAttributeType.GENERAL,MFCommonPropertyGroup.GENERAL) );
		attributesToCopy.add( new ClipboardSignalParameterAttributeDescriptor(true) );
		attributesToCopy.add( new ClipboardPortDefinitionAttributeDescriptor(true));
		attributesToCopy.add( INDEXED_PROPERTY);
	}
	
}

/*
 * Clipboard handler for activity parameters that copies the base handler's attributes plus two of
 * its own.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFCommonPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.ClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.ClipboardIdRefsAttributeDescriptor;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.List;
import java.util.Map;

public class ActivityParameterClipboardHandler extends AbstractBPMClipboardHandler {
	public ActivityParameterClipboardHandler(Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers,
			Class<? extends IMFElement> publicType) {
		super(handlers, publicType);
	}

	@Override
	void fillAttributesToCopy(List<IClipboardAttributeDescriptor> list) {
		// The base attributes are added first, so they come before the parameter-specific ones in
		// the list.
		super.fillAttributesToCopy(list);
		// "parameter" is described as an id-refs attribute, with the false flag passed unchanged
		// to its descriptor.
		list.add(new ClipboardIdRefsAttributeDescriptor("parameter", "Parameter", false, ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL));
		// editPolicy uses the plain attribute descriptor.
		list.add(new ClipboardAttributeDescriptor("editPolicy", "Edit Policy", ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL));
	}
}

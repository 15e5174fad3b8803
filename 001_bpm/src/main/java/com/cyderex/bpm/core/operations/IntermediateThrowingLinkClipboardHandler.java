/*
 * Copies intermediate throwing links with the inherited event attributes plus the id reference to
 * their catching link.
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

public class IntermediateThrowingLinkClipboardHandler extends AbstractEventClipboardHandler {

	/**
	 * Shared descriptor for the "catchLink" attribute. It holds the id that
	 * IntermediateCatchingLinkUpdateStrategy matches against when a catching link is deleted.
	 */
	public static final IClipboardAttributeDescriptor CATCHING_LINK_PROPERTY = new ClipboardIdRefsAttributeDescriptor("catchLink","Catching Link",false,ModelDocAttributeType.GENERAL,MFCommonPropertyGroup.GENERAL);

	public IntermediateThrowingLinkClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> childClassToHandlerMap,
			Class<? extends IMFElement> elemClass) {
		super(childClassToHandlerMap, elemClass);
	}
	
	@Override
	void fillAttributesToCopy(List<IClipboardAttributeDescriptor> attributesToCopy) {
		// The super call comes first so that the inherited event attributes precede the catching
		// link reference.
		super.fillAttributesToCopy(attributesToCopy);
		attributesToCopy.add( CATCHING_LINK_PROPERTY );
	}	
}

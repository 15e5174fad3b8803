/*
 * Copies localized comments with the inherited text container attributes plus their language.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFCommonPropertyGroup;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.ClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.List;
import java.util.Map;

public class LocalizedCommentClipboardHandler extends AbstractTextContainerClipboardHandler {

	/**
	 * Shared descriptor for the "language" attribute, the only attribute this handler adds on top
	 * of the text container ones.
	 */
	public static final IClipboardAttributeDescriptor LANGUAGE_ATTRIBUTE_TO_COPY = new ClipboardAttributeDescriptor( "language","Language", ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL );


	public LocalizedCommentClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> childClassToHandlerMap,
			Class<? extends IMFElement> elemClass) {
		super(childClassToHandlerMap, elemClass);
	}

	@Override
    void fillAttributesToCopy(List<IClipboardAttributeDescriptor> attributesToCopy) {
		// The super call comes first so that the text container attributes are kept; the language
		// is appended after them.
		super.fillAttributesToCopy(attributesToCopy);
		attributesToCopy.add(LANGUAGE_ATTRIBUTE_TO_COPY);
	}

}

/*
 * Handles comments on the clipboard, copying no attributes of its own and allowing deletion under
 * every selection.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommentClipboardHandler extends
		AbstractTextContainerClipboardHandler {

	/**
	 * Nothing is added to this list, so no comment-specific attributes are copied.
	 */
	private final static List<IClipboardAttributeDescriptor> ATTRIBUTES_TO_COPY = new ArrayList<IClipboardAttributeDescriptor>();

	public CommentClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers,
			Class<? extends IMFElement> publicType) {
		super(handlers, publicType);
	}

	@Override
	public List<IClipboardAttributeDescriptor> getAttributesToCopy() {
		return ATTRIBUTES_TO_COPY;
	}

	/**
	 * Returns true whatever the element and selection are.
	 */
	@Override
	public boolean canDelete(IMFElement elem, Set<IMFElement> selection) {
		return true;
	}
}

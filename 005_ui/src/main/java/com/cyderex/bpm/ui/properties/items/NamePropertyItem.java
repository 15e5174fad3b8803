/*
 * Plain text field bound to the standard name attribute and label, spanning hSpan columns; the
 * false flag passes straight to TextFieldPropertyItem.
 */
package com.cyderex.bpm.ui.properties.items;

import com.cyderex.commons.mf.operations.AbstractMFClipboardHandler;
import com.cyderex.commons.mf.ui.properties.TextFieldPropertyItem;

public final class NamePropertyItem extends TextFieldPropertyItem {
	public NamePropertyItem(int hSpan) {
		super(AbstractMFClipboardHandler.NAME_PROPERTY.getAttributeName(), 
				AbstractMFClipboardHandler.NAME_PROPERTY.getLabel(), false,	hSpan);
	}	
}

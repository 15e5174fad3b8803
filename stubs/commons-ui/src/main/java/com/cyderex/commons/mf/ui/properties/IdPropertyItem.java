// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.properties;

/** The id of the element, read-only. */
public class IdPropertyItem extends TextFieldPropertyItem {
	public IdPropertyItem(int externalEditorsCount) {
		super("id", "Id", true, externalEditorsCount);
	}
}

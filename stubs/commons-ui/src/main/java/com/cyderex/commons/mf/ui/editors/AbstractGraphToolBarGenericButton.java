// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

/** A button of a graph editor's top tool bar, known by its id. */
public abstract class AbstractGraphToolBarGenericButton {
	public final String buttonId;

	protected AbstractGraphToolBarGenericButton(String buttonId) {
		this.buttonId = buttonId;
	}
}

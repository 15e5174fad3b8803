// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.commands;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.IMFOperation;

/** Sets the text of an element. */
class SetTextMFOperation implements IMFOperation {
	private final IMFElement elem;
	private final String text;

	SetTextMFOperation(IMFElement elem, String text) {
		this.elem = elem;
		this.text = text;
	}

	public Object execute() {
		elem.getDOMElement().setText(text == null ? "" : text);
		return elem;
	}

	/** Sets the text at once, recording how to redo and undo it. */
	static void setText(IMFElement elem, String text, com.cyderex.commons.mf.operations.RedoUndoOperations operations) {
		String oldText = elem.getDOMElement().getText();
		IMFOperation redo = new SetTextMFOperation(elem, text);
		redo.execute();
		operations.addRedoOperation(redo);
		operations.addUndoOperation(new SetTextMFOperation(elem, oldText));
	}
}

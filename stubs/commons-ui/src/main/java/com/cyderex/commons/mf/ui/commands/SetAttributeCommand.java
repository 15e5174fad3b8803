// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.commands;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

import org.eclipse.gef.EditPartViewer;

/** Sets an attribute of an element (null or empty: removes it), with what its update strategy implies. */
public class SetAttributeCommand extends MFUpdatingCommand {
	private final IMFElement elem;
	private final String attrName;
	private final String value;

	public SetAttributeCommand(IMFElement elem, String attrName, String value, String modelId, EditPartViewer viewer) {
		super(elem, viewer);
		this.elem = elem;
		this.attrName = attrName;
		this.value = value;
		setLabel("Set " + attrName);
	}

	@Override
	public boolean canExecute() {
		return elem.getRootElement() != null;
	}

	@Override
	void prepare(MFUpdater updater, RedoUndoOperations operations) {
		updater.prepareToSetAttribute(elem, attrName, value);
	}
}

// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.commands;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Deletes elements of one model, with what their update strategies delete along. */
public class DeleteCommand extends MFUpdatingCommand {
	private final List<IMFElement> elems;

	public DeleteCommand(Collection<? extends IMFElement> elems) {
		super(elems.iterator().next(), null);
		this.elems = new ArrayList<IMFElement>(elems);
		setLabel("Delete");
	}

	@Override
	void prepare(MFUpdater updater, RedoUndoOperations operations) {
		updater.prepareToDelete(elems, DeleteCommand.class, MFUpdater.MFUpdaterDebugInfo.get());
	}
}

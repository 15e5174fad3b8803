package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IAnalystNotes;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.AddChildMFOperation;
import com.cyderex.commons.mf.operations.DeleteMFOperation;
import com.cyderex.commons.mf.operations.MFPostUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

/**
 * Analyst notes post update strategy. This strategy deletes the container element
 * when it still has a parent and no longer has any analyst note children.
 * 
 */
public final class AnalystNotesPostUpdateStrategy extends AbstractBPMPostUpdateStrategy {

	/**
	 * Runs its operations immediately and also returns them so the change can be undone.
	 */
	@Override
	public RedoUndoOperations getOperations(IMFElement elem, MFPostUpdater updater) {
		RedoUndoOperations operations = new RedoUndoOperations();
		IMFElement parent = elem.getParentElement();
		// In case of parent null the analystNotes has been deleted
		if (parent != null && ((IAnalystNotes) elem).getAnalystNoteList().isEmpty()) {
			operations.addRedoOperation(new DeleteMFOperation(elem, updater.getRootElement()));
			// Undo re-attaches the container under its previous parent.
			operations.addUndoOperation(new AddChildMFOperation(elem, parent, null, updater.getRootElement()));
		}
		operations.executeRedoOperations();
		return operations;
	}
}

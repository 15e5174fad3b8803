/*
 * Produces the undoable step that removes an empty project documentation node from its parent.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IProjectDocumentation;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.AddChildMFOperation;
import com.cyderex.commons.mf.operations.DeleteMFOperation;
import com.cyderex.commons.mf.operations.MFPostUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

/**
 * Tidies the documentation, removing it if empty.
 */
public final class ProjectDocumentationPostUpdateStrategy extends AbstractBPMPostUpdateStrategy {

	public RedoUndoOperations getOperations(IMFElement elem, MFPostUpdater updater) {
		RedoUndoOperations operations = new RedoUndoOperations();
		IMFElement parent = elem.getParentElement();
		// A node without a parent is left alone, even when empty, because the undo needs a parent
		// to re-attach it to.
		if(parent != null && ((IProjectDocumentation)elem).getDocumentationList().isEmpty()) {
			operations.addRedoOperation(new DeleteMFOperation(elem, updater.getRootElement()));
			// The undo adds the same element back under the parent it had before the deletion.
			operations.addUndoOperation(new AddChildMFOperation(elem, parent, null, updater.getRootElement()));
		}
		// When the documentation list is not empty, this executes an empty set and nothing
		// changes.
		operations.executeRedoOperations();
		return operations;
	}

}

// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.commands;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.gef.EditPartViewer;

/**
 * A command whose change is prepared on the model's updater (deletions, attributes) or done at once into the
 * operations; executing runs the updater, so the update strategies add what the change implies. Undo and redo
 * replay the operations.
 */
abstract class MFUpdatingCommand extends AbstractMFCommand {
	private final EditPartViewer viewer;
	private final IMFElement selected;

	MFUpdatingCommand(IMFElement elem, EditPartViewer viewer) {
		super(elem);
		this.viewer = viewer;
		this.selected = elem;
	}

	/** Prepares the change on the updater, or carries it out into the operations. */
	abstract void prepare(MFUpdater updater, RedoUndoOperations operations);

	@Override
	public void execute() {
		MFUpdater updater = getRootElement().getModelUpdater();
		prepare(updater, operations);
		operations.addAll(updater.update(true));
		end();
	}

	@Override
	public void undo() {
		operations.executeUndoOperations();
		end();
	}

	@Override
	public void redo() {
		operations.executeRedoOperations();
		end();
	}

	private void end() {
		endOperationSession();
		if (viewer != null && viewer.getEditPartRegistry().get(selected) != null) {
			viewer.setSelection(new StructuredSelection(viewer.getEditPartRegistry().get(selected)));
		}
	}
}

// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editpolicies;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

import org.eclipse.gef.commands.Command;

/**
 * A command of the edit policies: makes its changes of the model of an element (recorded as redo/undo
 * operations), then the updates they imply; undo and redo replay the recorded operations.
 */
abstract class MFOperationsCommand extends Command {
	private final IMFElement element;
	private RedoUndoOperations operations;

	MFOperationsCommand(String label, IMFElement element) {
		super(label);
		this.element = element;
	}

	/** Makes the changes, adding what redoes/undoes them. */
	protected abstract void run(RedoUndoOperations operations);

	@Override
	public void execute() {
		IMFRootElement root = element.getRootElement();
		operations = new RedoUndoOperations();
		run(operations);
		if (root != null) {
			operations.addAll(root.getModelUpdater().update(true));
		}
	}

	@Override
	public void undo() {
		operations.executeUndoOperations();
	}

	@Override
	public void redo() {
		operations.executeRedoOperations();
	}
}

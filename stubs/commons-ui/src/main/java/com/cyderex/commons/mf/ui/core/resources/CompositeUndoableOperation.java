// Stand-in for the host platform (com.cyderex MF framework UI): several undoable operations run, undone and redone as one.
package com.cyderex.commons.mf.ui.core.resources;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CompositeUndoableOperation extends AbstractOperation {
	private final List<IUndoableOperation> operations = new ArrayList<IUndoableOperation>();

	public CompositeUndoableOperation(String label) {
		super(label);
	}

	public void addOperation(IUndoableOperation operation) {
		operations.add(operation);
		for (org.eclipse.core.commands.operations.IUndoContext context : operation.getContexts()) {
			addContext(context);
		}
	}

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		for (IUndoableOperation operation : operations) {
			operation.execute(monitor, info);
		}
		return Status.OK_STATUS;
	}

	@Override
	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		for (IUndoableOperation operation : operations) {
			operation.redo(monitor, info);
		}
		return Status.OK_STATUS;
	}

	@Override
	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		for (int i = operations.size() - 1; i >= 0; i--) {
			operations.get(i).undo(monitor, info);
		}
		return Status.OK_STATUS;
	}
}

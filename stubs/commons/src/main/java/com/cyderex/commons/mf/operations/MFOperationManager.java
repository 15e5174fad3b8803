// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The operation manager of a model: tells the update strategies about elements added or about to be
 * deleted, and runs changes of a model document as undoable operations of Eclipse's operation history
 * (one undo context per root element). The changes a step records (see {@link MFUpdater#takeElementChangedEvent()})
 * are dropped at its end: no editor listens to these steps.
 */
public class MFOperationManager {
	private final Map<IMFRootElement, IUndoContext> contexts = new WeakHashMap<IMFRootElement, IUndoContext>();

	public void added(IMFElement elem, IMFElement rootElem) {
		notifyAdded(elem, rootElem);
	}

	public void aboutToDelete(IMFElement elem, IMFElement rootElem) {
		if (rootElem instanceof IMFRootElement) {
			((IMFRootElement) rootElem).getModelUpdater().prepareToDelete(elem, MFOperationManager.class,
					MFUpdater.MFUpdaterDebugInfo.get());
		}
	}

	static void notifyAdded(IMFElement elem, IMFElement rootElem) {
		if (rootElem instanceof IMFRootElement) {
			((IMFRootElement) rootElem).getModelUpdater().added(elem, MFOperationManager.class,
					MFUpdater.MFUpdaterDebugInfo.get());
		}
	}

	public synchronized IUndoContext getUndoContext(IMFRootElement rootElem) {
		IUndoContext context = contexts.get(rootElem);
		if (context == null) {
			context = new ObjectUndoContext(rootElem);
			contexts.put(rootElem, context);
		}
		return context;
	}

	/**
	 * Runs the operations on a model as one undoable step: the redo operations, then the updates they
	 * imply (see {@link MFUpdater#update(boolean)}); undo and redo replay what was done.
	 */
	public IStatus execute(String label, final IMFRootElement rootElem, final RedoUndoOperations operations) {
		AbstractOperation op = new AbstractOperation(label) {
			private boolean done;

			@Override
			public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
				operations.executeRedoOperations();
				operations.addAll(rootElem.getModelUpdater().update(true));
				rootElem.getModelUpdater().takeElementChangedEvent();
				done = true;
				return Status.OK_STATUS;
			}

			@Override
			public IStatus redo(IProgressMonitor monitor, IAdaptable info) {
				operations.executeRedoOperations();
				rootElem.getModelUpdater().discard();
				rootElem.getModelUpdater().takeElementChangedEvent();
				return Status.OK_STATUS;
			}

			@Override
			public IStatus undo(IProgressMonitor monitor, IAdaptable info) {
				operations.executeUndoOperations();
				rootElem.getModelUpdater().discard();
				rootElem.getModelUpdater().takeElementChangedEvent();
				return Status.OK_STATUS;
			}

			@Override
			public boolean canUndo() {
				return done;
			}
		};
		op.addContext(getUndoContext(rootElem));
		try {
			return getOperationHistory().execute(op, null, null);
		} catch (ExecutionException e) {
			return new Status(IStatus.ERROR, "com.cyderex.commons.mf", e.getMessage(), e);
		}
	}

	public IStatus undo(IMFRootElement rootElem) throws ExecutionException {
		return getOperationHistory().undo(getUndoContext(rootElem), null, null);
	}

	public IStatus redo(IMFRootElement rootElem) throws ExecutionException {
		return getOperationHistory().redo(getUndoContext(rootElem), null, null);
	}

	private static IOperationHistory getOperationHistory() {
		return OperationHistoryFactory.getOperationHistory();
	}
}

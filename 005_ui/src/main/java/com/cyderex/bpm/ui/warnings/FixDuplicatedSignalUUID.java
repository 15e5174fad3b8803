/*
 * Fixes duplicated signal UUIDs. fillOperations collects, for each signal element and each signal
 * editor open on it, the UUID-change operation from SignalGeneralPageTable, skipping nulls. The
 * deprecated changeSignalUUID sets the UUID directly, closes the editor, saves the signal to the
 * editor's file and later reopens it. Any failure in that method is rethrown as a
 * RuntimeException.
 */
package com.cyderex.bpm.ui.warnings;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.core.signal.Signal;
import com.cyderex.bpm.core.signal.SignalPersister;
import com.cyderex.bpm.ui.editors.signal.SignalEditor;
import com.cyderex.bpm.ui.editors.signal.SignalGeneralPageTable;
import com.cyderex.commons.eclipse.ui.Workbenches;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.resources.IFile;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.ide.IDE;

public class FixDuplicatedSignalUUID extends SignalValidator.SignalProblemFix {

	@Override
	protected void fillOperations(List<IUndoableOperation> list) {
		Collection<?> elements= getElements();
		for (Object element : elements) {
			// The loop breaks rather than skipping, so for [sig1, other, sig2] only sig1 is
			// handled.
			if (!(element instanceof Signal)) break;
			Signal root= (Signal) element;
			for (SignalEditor editor : SignalEditor.getSignalEditorsMap()
					.get(root)) {
				IUndoableOperation op= SignalGeneralPageTable
						.getChangeSignalUUIDOperation(root, editor);
				if (op != null) {
					list.add(op);
				}
			}
		}
	}

	@Deprecated
	public static final void changeSignalUUID(Signal root, String newUUID,
			SignalEditor editor) {
		try {
			// The UUID is set before the editor closes, so it stays changed even if the close
			// below is cancelled.
			root.setUUID(newUUID);
			IFile file= editor.getFile();
			IWorkbenchPage workbenchPage= editor.getSite()
					.getWorkbenchWindow()
					.getActivePage();
			// Closing with save set to true can be cancelled. The method then returns without
			// saving or reopening.
			if (!workbenchPage.closeEditor(editor, true)) return;
			// The signal is saved only after its editor is closed.
			SignalPersister.saveSignal(root, file, null);
			// reopen the saved signal in a new editor after a short delay, on the UI thread
			Thread thread= new Thread(new Runnable() {

				public void run() {
					try {
						// The wait runs on the helper thread, so the UI thread is not blocked.
						// syncExec then blocks only this thread until the editor has opened.
						Thread.sleep(600);
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								try {
									IEditorPart part= IDE.openEditor(Workbenches.getActivePage(), file,
											SignalEditor.class.getName());
									// Throws IllegalStateException if the opened part is not a
									// SignalEditor; it is wrapped in a RuntimeException on the UI
									// thread.
									Preconditions.checkState(part instanceof SignalEditor);
								} catch (Throwable t) {
									throw new RuntimeException(t);
								}
							}

						});
					} catch (Throwable t) {
						// A throwable here ends only the helper thread, because changeSignalUUID
						// has already returned.
						throw new RuntimeException(t);
					}
				}
			});
			thread.start();
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

}

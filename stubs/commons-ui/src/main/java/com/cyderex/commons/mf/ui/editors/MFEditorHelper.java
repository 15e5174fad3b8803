// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import java.util.Set;

import org.apache.commons.collections.Predicate;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/** Helpers over the open editors. */
public final class MFEditorHelper {
	private MFEditorHelper() {
	}

	/**
	 * Saves (asking first) the dirty editors of files of the projects; with onlyAccepted, only those whose file the
	 * evaluator accepts. True when none stays dirty.
	 */
	public static boolean saveDirtyEditors(Set<IProject> projects, boolean onlyAccepted, Predicate evaluator) {
		boolean allSaved = true;
		for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
			for (IWorkbenchPage page : window.getPages()) {
				for (IEditorReference ref : page.getEditorReferences()) {
					IEditorPart editor = ref.getEditor(false);
					if (editor == null || !editor.isDirty() || !(editor.getEditorInput() instanceof IFileEditorInput)) {
						continue;
					}
					IFile file = ((IFileEditorInput) editor.getEditorInput()).getFile();
					if (!projects.contains(file.getProject()) || (onlyAccepted && !evaluator.evaluate(file))) {
						continue;
					}
					page.saveEditor(editor, true);
					allSaved &= !editor.isDirty();
				}
			}
		}
		return allSaved;
	}
}

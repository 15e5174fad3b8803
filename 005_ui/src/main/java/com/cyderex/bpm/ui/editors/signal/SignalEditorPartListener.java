/*
 * Keeps a SignalEditor in step with its project. When the editor is activated, the base listener
 * first handles project-level changes; otherwise the editor is refreshed and the user is asked to
 * reload if its file changed on disk. As a resource-delta visitor it walks only into this
 * listener's project and its Signals folder, queuing the project's .signal files and the editor's
 * own file for refresh.
 */
package com.cyderex.bpm.ui.editors.signal;

import com.cyderex.commons.mf.ui.editors.AbstractMFEditorPartListener;

import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;

/**
 * Listener for editor synchronization.
 */
public class SignalEditorPartListener extends AbstractMFEditorPartListener {

	/**
	 * Constructs the listener.
	 * @param editor the editor to synchronize.
	 */
	public SignalEditorPartListener(SignalEditor editor) {
		super(editor);
	}

	protected final SignalEditor getSignalEditor() {
		// The constructor only accepts a SignalEditor, and this cast relies on that.
		return (SignalEditor) editor;
	}

	@Override
	protected boolean isClosing() {
		return getSignalEditor().isClosing();
	}

	@Override
	public void partActivated(IWorkbenchPartReference partRef) {
		IWorkbenchPart editorPart = partRef.getPart(false);
		// Only activation of this listener's own editor is handled.
		if (editorPart == editor) {
			// When the base listener reports that it handled activation, the file-change prompt is
			// skipped.
			if (handleProjectEditorActivated()) {
				return;
			}
			if (editorFileChanged()) {
				handleProjectFileChanged("The signal file has been changed.\nDo you want to load the changes?");
			}
		}
	}

	@Override
	protected void handleSaved(Set<IFile> changedResources, IProject project) {
		// Refreshes the set that was passed to saved().
		refreshChangedResources(changedResources, true);
	}

	@Override
	public boolean visit(IResourceDelta delta) throws CoreException {
		if (delta != null) {
			int flags = delta.getFlags();
			// Marker-only changes are ignored without descending.
			if ((flags & IResourceDelta.MARKERS) != 0) {
				return false;
			}
			IResource resource = delta.getResource();
			if (resource == null) {
				return false;
			}
			// Returning true at the root lets the visitor reach the project deltas.
			if (resource instanceof IWorkspaceRoot) {
				return true;
			}
			IProject prj = resource.getProject();
			// Identity test against the project held by the base class; deltas from other projects
			// are pruned.
			if (prj != project) {
				return false;
			}
			if (resource instanceof IProject) {
				IProject project = (IProject) resource;
				// The local project shadows the field of the same name here.
				IResource folder = project.findMember("Signals");
				// look for all signal files (.signal) in the Signals folder
				if (folder instanceof IFolder) {
					// members() can throw CoreException, which propagates out of visit.
					for (IResource res : ((IFolder) folder).members()) {
						if (res instanceof IFile
							&& res.getName().endsWith(".signal")) {
							addElementToRefresh((IFile) res);
						}
					}
					return true;
				}
				// Descends in either case so the deltas for files and the Signals folder below are
				// visited.
				return true;
			} else if (resource instanceof IFile) {
				IFile file = (IFile) resource;
				// Other files are ignored; files have no children, hence false.
				if (file.equals(editorFile)) {
					// If the file content has changed, refresh the editor file
					if ((flags & 0x100) != 0) {
						// When editorFileChanged reports no change, setNewEditorFilePath is called
						// with the current path before the file is queued.
						if (!editorFileChanged()) {
							setNewEditorFilePath(editorFilePath, null);
						}
						addElementToRefresh(file);
					}
				}
				return false;
			} else if (resource instanceof IFolder) {
				IFolder folder = (IFolder) resource;
				// Only a folder named Signals is descended into; any other folder is pruned.
				if ("Signals".equals(folder.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected boolean handleProjectEditorActivated() {
		if (super.handleProjectEditorActivated()) {
			return true;
		}
		// Reached only when the base did not handle activation; refresh recomputes the dirty
		// state, and returning false lets partActivated go on to check the file.
		getSignalEditor().refresh();
		return false;
	}
}

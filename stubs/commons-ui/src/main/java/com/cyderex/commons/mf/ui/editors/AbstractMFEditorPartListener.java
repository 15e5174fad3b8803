// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.ui.MFUIPlugin;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;

/**
 * Watches an editor's file: the subclass visits the workspace changes of its project, names the new path of a
 * moved file and the files to refresh; when the file was changed by someone else, an editor with no unsaved change
 * is opened again on it at once, else it offers to reload it when activated.
 */
public abstract class AbstractMFEditorPartListener
		implements IPartListener2, IResourceChangeListener, IResourceDeltaVisitor, IMFMultiEditorSaveListener {
	protected final IEditorPart editor;
	protected IFile editorFile;
	protected IPath editorFilePath;
	protected IProject project;
	private long knownStamp;
	private final Set<IFile> toRefresh = new LinkedHashSet<IFile>();

	protected AbstractMFEditorPartListener(IEditorPart editor) {
		this.editor = editor;
		editorFile = ((IFileEditorInput) editor.getEditorInput()).getFile();
		editorFilePath = editorFile.getFullPath();
		project = editorFile.getProject();
		knownStamp = editorFile.getModificationStamp();
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
	}

	/** Whether the editor is being closed (no question is asked then). */
	protected boolean isClosing() {
		return false;
	}

	/** Whether the file was changed on disk by someone else than this editor since it was read or saved. */
	protected boolean editorFileChanged() {
		return editorFile != null && editorFile.exists() && editorFile.getModificationStamp() != knownStamp;
	}

	public void aboutToSave(IProject project) {
	}

	/** The editor wrote its file: its own change, not one to offer to reload. */
	public void saved(Set<IFile> changedResources, IProject project) {
		knownStamp = editorFile.getModificationStamp();
		handleSaved(changedResources, project);
	}

	/** After the editor wrote its files. */
	protected void handleSaved(Set<IFile> changedResources, IProject project) {
	}

	/** Called first when the editor is activated; true: handled, nothing more to do. */
	protected boolean handleProjectEditorActivated() {
		return false;
	}

	/** The file has a new path (moved or renamed): the listener follows it. */
	protected void setNewEditorFilePath(IPath newPath, IFile newFile) {
		editorFilePath = newPath;
		editorFile = newFile != null ? newFile : ResourcesPlugin.getWorkspace().getRoot().getFile(newPath);
	}

	/** Asks whether to load the changed file; yes: the editor is opened again on it, no: the change is ignored. */
	protected void handleProjectFileChanged(String message) {
		knownStamp = editorFile.getModificationStamp();
		if (isClosing() || !MessageDialog.openQuestion(editor.getSite().getShell(), "File Changed", message)) {
			return;
		}
		Display.getDefault().asyncExec(() -> reopen(true));
	}

	/** Closes the editor and opens it again on its file; not activated: the part active before stays active. */
	private void reopen(boolean activate) {
		IWorkbenchPage page = editor.getSite().getPage();
		IWorkbenchPart active = page.getActivePart();
		page.closeEditor(editor, false);
		try {
			IDE.openEditor(page, editorFile, editor.getSite().getId(), activate);
			if (!activate && active != null && active != editor) {
				page.activate(active);
			}
		} catch (PartInitException e) {
			Logs.logError(e, MFUIPlugin.getDefault().getBundle());
		}
	}

	/** The file was changed by someone else: an editor with no unsaved change shows the new content at once. */
	private void reloadUnchanged() {
		IWorkbenchPage page = editor.getSite().getPage();
		if (editorFileChanged() && !editor.isDirty() && !isClosing() && page.findEditor(editor.getEditorInput()) == editor) {
			knownStamp = editorFile.getModificationStamp();
			reopen(page.getActivePart() == editor);
		}
	}

	/** A file whose change the workspace reported is to be refreshed. */
	protected void addElementToRefresh(IFile file) {
		toRefresh.add(file);
	}

	/** Brings the files up to date with the file system. */
	protected void refreshChangedResources(Set<IFile> changedResources, boolean force) {
		if (changedResources == null) { // the signal editor saves only its own file and passes none
			return;
		}
		for (IFile file : changedResources) {
			try {
				if (force || !file.isSynchronized(IResource.DEPTH_ZERO)) {
					file.refreshLocal(IResource.DEPTH_ZERO, null);
				}
			} catch (CoreException e) {
				Logs.logError(e, MFUIPlugin.getDefault().getBundle());
			}
		}
	}

	public void resourceChanged(IResourceChangeEvent event) {
		if (event.getDelta() == null) {
			return;
		}
		try {
			event.getDelta().accept(this);
		} catch (CoreException e) {
			Logs.logError(e, MFUIPlugin.getDefault().getBundle());
		}
		if (!toRefresh.isEmpty()) {
			Set<IFile> files = new LinkedHashSet<IFile>(toRefresh);
			toRefresh.clear();
			refreshChangedResources(files, false);
		}
		if (editorFileChanged()) {
			Display.getDefault().asyncExec(this::reloadUnchanged);
		}
	}

	/** The editor closed: stops watching the workspace. */
	public void partClosed(IWorkbenchPartReference partRef) {
		if (partRef.getPart(false) == editor) {
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		}
	}
}

// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

/** Told before and after an editor writes its model. */
public interface IMFMultiEditorSaveListener {
	void aboutToSave(IProject project);

	/** The model was written; changedResources: the files written (null if unknown). */
	void saved(Set<IFile> changedResources, IProject project);
}

// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import org.eclipse.ui.IEditorInput;

/** Hooks of a model into the life of its multi-editor. */
public interface IMFMultiEditorHelper {
	void openedEditor(MFMultiEditor multiEditor);

	void createdPages(MFMultiEditor multiEditor, long startTime);

	void dispose(MFMultiEditor multiEditor);

	String getModelTitle(IEditorInput input);
}

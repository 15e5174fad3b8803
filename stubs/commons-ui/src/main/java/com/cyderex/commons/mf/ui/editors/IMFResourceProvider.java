// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import org.eclipse.ui.IFileEditorInput;

/** Gives the editor the new input of a "Save As". */
public interface IMFResourceProvider {
	/** The input to save to, or null when cancelled. */
	IFileEditorInput getNewEditorInputDueSaveAs(MFMultiEditor multiEditor);
}

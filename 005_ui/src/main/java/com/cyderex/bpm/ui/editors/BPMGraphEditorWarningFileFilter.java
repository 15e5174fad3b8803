package com.cyderex.bpm.ui.editors;

import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.editors.MFWarningLayerHelper;

import org.eclipse.core.resources.IFile;

/**
 * The Class BPMGraphEditorWarningFileFilter.
 */
public final class BPMGraphEditorWarningFileFilter extends MFWarningLayerHelper.GraphEditorFileFilter {

	/**
	 * Instantiates a new bPM graph editor warning file filter.
	 * 
	 * @param graphEditor the graph editor
	 */
	public BPMGraphEditorWarningFileFilter(MFGraphEditor graphEditor) {
		super(graphEditor);
	}
	
	/**
	 * Accept.
	 * 
	 * @param file the file
	 * 
	 * @return true, if successful
	 */
	public boolean accept(IFile file) {
		// Only the editor's own file is accepted; if either file is null, every file is rejected.
		IFile editorFile = getEditorFile();
		if (editorFile == null || file == null) {
			return false;
		}
		return file.equals(editorFile);
	}

}

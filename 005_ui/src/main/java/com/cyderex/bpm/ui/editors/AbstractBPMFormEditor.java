package com.cyderex.bpm.ui.editors;

import com.google.common.base.Preconditions;
import com.cyderex.commons.mf.ui.editors.IMFMultiEditorSaveListener;

import org.eclipse.ui.forms.editor.FormEditor;

/**
 * The Class AbstractBPMFormEditor.
 */
public abstract class AbstractBPMFormEditor extends FormEditor {
	
	/** The closing. */
	private boolean closing;
	
	/**
	 * Gets the MF multi editor save listener.
	 * 
	 * @return the MF multi editor save listener
	 */
	public abstract IMFMultiEditorSaveListener getMFMultiEditorSaveListener();
	
	/**
	 * Sets the closing.
	 */
	final void setClosing() {
		// Closing is one-way: a second call throws IllegalStateException, and nothing here resets
		// the flag.
		Preconditions.checkState(closing == false);
		closing = true;
	}
	
	
	/**
	 * Checks if is closing.
	 * 
	 * @return true, if is closing
	 */
	public final boolean isClosing() {
		return closing;
	}	
	
}

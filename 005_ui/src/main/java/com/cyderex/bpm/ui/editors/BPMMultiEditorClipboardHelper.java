package com.cyderex.bpm.ui.editors;

import com.cyderex.commons.mf.ui.editors.MFMultiEditorClipboardHelper;

/**
 * The Class BPMMultiEditorClipboardHelper.
 */
public class BPMMultiEditorClipboardHelper extends MFMultiEditorClipboardHelper  {
	
	

}

// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.viewers;

/** The script editor of the dialogs (see {@link AbstractScriptViewer}). */
public class ScriptViewer extends AbstractScriptViewer {
	public ScriptViewer(boolean editable) {
		super(editable);
	}
}

// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

/** Watches the file of a model's multi-editor. */
public abstract class AbstractMultiEditorPartListener extends AbstractMFEditorPartListener {
	protected AbstractMultiEditorPartListener(MFMultiEditor editor) {
		super(editor);
	}

	public MFMultiEditor getMultiEditor() {
		return (MFMultiEditor) editor;
	}
}

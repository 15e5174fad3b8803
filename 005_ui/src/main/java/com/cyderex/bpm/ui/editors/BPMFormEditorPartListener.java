package com.cyderex.bpm.ui.editors;

import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPartReference;

/**
 * Part listener of an {@link AbstractBPMFormEditor}: marks the editor as
 * closing when its part is closed.
 */
public class BPMFormEditorPartListener implements IPartListener2 {

	private final AbstractBPMFormEditor editor;

	public BPMFormEditorPartListener(AbstractBPMFormEditor editor) {
		this.editor = editor;
	}

	@Override
	public void partClosed(IWorkbenchPartReference partRef) {
		if (partRef.getPart(false) == editor && !editor.isClosing()) {
			editor.setClosing();
		}
	}
}

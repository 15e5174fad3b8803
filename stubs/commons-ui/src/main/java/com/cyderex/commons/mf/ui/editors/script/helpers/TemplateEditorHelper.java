// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors.script.helpers;

import com.cyderex.commons.mf.ui.editors.script.assistant.VariableProposal;

import org.eclipse.swt.graphics.Image;

/** Helpers of the script editors. */
public final class TemplateEditorHelper {
	private TemplateEditorHelper() {
	}

	/** The proposal of a variable of a type. */
	public static VariableProposal getVariableProposal(String name, String type, String description, Image image) {
		return new VariableProposal(name, type, description, image);
	}
}

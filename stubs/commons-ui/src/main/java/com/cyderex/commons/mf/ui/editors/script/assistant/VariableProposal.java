// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors.script.assistant;

import org.eclipse.swt.graphics.Image;

/** A variable of a script proposed while typing, with its type. */
public class VariableProposal extends TextProposal {
	public VariableProposal(String name, String type, String description, Image image) {
		super(name, description == null ? type : description, image);
	}
}

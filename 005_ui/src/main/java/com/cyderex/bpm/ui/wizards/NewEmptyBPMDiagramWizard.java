/*
 * Same setup as the standard process diagram wizard but with the Projects/EmptyDiagram.template
 * template, and it overrides openFileWhenDone to return true.
 */
package com.cyderex.bpm.ui.wizards;

import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.commons.mf.MFElementHelper;

public class NewEmptyBPMDiagramWizard extends AbstractNewBPMFileWizard {

	
	public NewEmptyBPMDiagramWizard() {
		super(
			"bpm",
			"Default",
			"Projects/EmptyDiagram.template",
			"Processes",
			"Process",
			"Process",
			BPMImages.ADD_DIAGRAM_WIZBAN.getDescriptor(),
			MFElementHelper.UUID_COMPUTER);
	}

	@Override
	protected boolean openFileWhenDone() {
		return true;
	}

}

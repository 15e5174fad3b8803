/*
 * Configures the shared new-file wizard for process diagrams by passing fixed values, including
 * the Projects/Standard.template template and MFElementHelper.UUID_COMPUTER.
 */
package com.cyderex.bpm.ui.wizards;

import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.commons.mf.MFElementHelper;

public class NewBPMDiagramWizard extends AbstractNewBPMFileWizard {

	public NewBPMDiagramWizard() {
		super(
			"bpm",
			"Default",
			"Projects/Standard.template",
			"Processes",
			"Process",
			"Process",
			BPMImages.ADD_DIAGRAM_WIZBAN.getDescriptor(),
			MFElementHelper.UUID_COMPUTER);
	}

}

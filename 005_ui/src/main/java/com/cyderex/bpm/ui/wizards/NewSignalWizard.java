/*
 * Configures the shared new-file wizard for signals; CREATION_STANDARD_TEMPLATE names the same
 * template path that NewSignalDirectWizard passes as a literal.
 */
package com.cyderex.bpm.ui.wizards;

import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.commons.mf.MFElementHelper;

public class NewSignalWizard extends AbstractNewBPMFileWizard {
	
	public static final String CREATION_STANDARD_TEMPLATE = "Projects/StandardSignal.template";

	public NewSignalWizard() {
		super(
			"signal",
			"Default",
			CREATION_STANDARD_TEMPLATE,
			"Signals",
			"Signal",
			"Signal",
			BPMImages.ADD_SIGNAL_WIZBAN.getDescriptor(),
			MFElementHelper.UUID_COMPUTER);
	}
	
}

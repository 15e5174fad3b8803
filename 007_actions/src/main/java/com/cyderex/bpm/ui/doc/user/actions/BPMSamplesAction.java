package com.cyderex.bpm.ui.doc.user.actions;

import com.cyderex.commons.mf.ui.actions.MFSamplesAction;

/**
 * Samples action for the BPM examples
 * 
 *
 */
public class BPMSamplesAction extends MFSamplesAction {

	public BPMSamplesAction() {
		// Everything else comes from MFSamplesAction; only these two strings are specific to BPM.
		super("com.cyderex.bpm.ui.samples", "New BPM Example");
	}
}

/*
 * Sample wizard for the "Sample1" project, copied from the bundled Sample1 resources. Every list
 * is null, so the process models to open are found by scanning the Processes folder for .bpm
 * files.
 */
package com.cyderex.bpm.ui.samples.wizards;

import java.util.List;

public class Sample1Wizard extends AbstractSampleProjectWizard {
	protected String getBusinessModelingProjectName() {
		return "Sample1";
	}

	protected String getSampleTitle() {
		return "BPMN Project Sample1...... see plugin.xml wizard@name";
	}

	protected String getSampleDescription() {
		return "Sample Description....... see plugin.xml wizard/description";
	}

	protected List<String> getProcessModelNames() {
		return null;
	}

	protected List<String> getBONames() {
		return null;
	}
	
	protected List<String> getSignalNames() {
		return null;
	}
}

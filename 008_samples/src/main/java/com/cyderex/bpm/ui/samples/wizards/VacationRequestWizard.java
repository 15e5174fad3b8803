/*
 * Sample wizard for the "VacationRequest" project, a vacation request process. Its null process
 * list makes the base wizard open each .bpm file in the project's Processes folder.
 */
package com.cyderex.bpm.ui.samples.wizards;

import java.util.ArrayList;
import java.util.List;

public class VacationRequestWizard extends AbstractSampleProjectWizard {
	protected String getBusinessModelingProjectName() {
		return "VacationRequest";
	}

	protected String getSampleTitle() {
		return "Vacation Request";
	}

	protected String getSampleDescription() {
		return "A simple process for requesting vacation inside a company";
	}

	protected List<String> getProcessModelNames() {
		return null;
	}

	/**
	 * Names one business object file, VacationRequest.bo.
	 */
	protected List<String> getBONames() {
		List<String> boNames = new ArrayList<>();
		boNames.add("VacationRequest.bo");
		return boNames;
	}
	
	protected List<String> getSignalNames() {
		return null;
	}
}

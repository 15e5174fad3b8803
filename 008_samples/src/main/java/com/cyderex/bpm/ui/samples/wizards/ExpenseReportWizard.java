/*
 * Sample wizard for the "ExpenseReport" project, an expense report approval process. Because it
 * supplies no process list, the base wizard opens every .bpm file found in the project's Processes
 * folder.
 */
package com.cyderex.bpm.ui.samples.wizards;

import java.util.ArrayList;
import java.util.List;

public class ExpenseReportWizard extends AbstractSampleProjectWizard {
	protected String getBusinessModelingProjectName() {
		return "ExpenseReport";
	}

	protected String getSampleTitle() {
		return "Expense Report";
	}

	protected String getSampleDescription() {
		return "A simple process for creating and approving expense reports inside a company";
	}

	protected List<String> getProcessModelNames() {
		return null;
	}

	/**
	 * Lists the single business object file Report.bo.
	 */
	protected List<String> getBONames() {
		List<String> boNames = new ArrayList<>();
		boNames.add("Report.bo");
		return boNames;
	}
	
	protected List<String> getSignalNames() {
		return null;
	}
}

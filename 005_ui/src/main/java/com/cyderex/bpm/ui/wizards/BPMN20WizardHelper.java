/*
 * Shared two-level extension for BPMN 2.0 import and export file names.
 */
package com.cyderex.bpm.ui.wizards;

public final class BPMN20WizardHelper {
  public static final String BPMN20_FILE_EXTENSION = "bpmn20.xml";

  private BPMN20WizardHelper() {
  }

}

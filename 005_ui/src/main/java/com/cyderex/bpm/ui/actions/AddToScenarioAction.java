package com.cyderex.bpm.ui.actions;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Adds the selected element to the current scenario being edited
 */
public class AddToScenarioAction extends AbstractModifyScenarioAction {

    public AddToScenarioAction(IWorkbenchPart part) {
        super(part, true);
    }

}

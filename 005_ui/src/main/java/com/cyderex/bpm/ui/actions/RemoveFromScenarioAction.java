package com.cyderex.bpm.ui.actions;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Removes the selected element from the current scenario being edited
 */
public class RemoveFromScenarioAction extends AbstractModifyScenarioAction {

    public RemoveFromScenarioAction(IWorkbenchPart part) {
        // Only the false flag passed to the base class sets this action apart.
        super(part, false);
    }

}

/*
 * Menu action that asks the toolbar contributor's editing manager to save the scenario being
 * edited, logging any throwable; the finally block toggles the button off whether or not saving
 * succeeded.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.editors.BPMTopToolBarContributor;
import com.cyderex.commons.eclipse.core.runtime.Logs;

/**
 * Action to save the current scenario being edited.
 */
public class SaveEditingScenarioMenuAction extends AbstractScenarioMenuAction {

    public SaveEditingScenarioMenuAction(BPMTopToolBarContributor helper) {
        super(helper, "Save Scenario", true); //$NON-NLS-1$
	}

    @Override
    public void run() {
        try {
            getHelper().getEditingManager().saveEditingScenario();
        } catch (Throwable t) {
            Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
        } finally {
            toggleButton(false);
        }
    }
}

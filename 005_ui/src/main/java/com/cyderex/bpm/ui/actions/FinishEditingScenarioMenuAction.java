/*
 * Menu action that asks the toolbar contributor's editing manager to finish the current editing
 * scenario, logging any throwable; the finally block toggles the button off whether or not
 * finishing succeeded.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.editors.BPMTopToolBarContributor;
import com.cyderex.commons.eclipse.core.runtime.Logs;

/**
 * Action to finish a scenario of editing
 */
public class FinishEditingScenarioMenuAction extends AbstractScenarioMenuAction {
    
    public FinishEditingScenarioMenuAction(BPMTopToolBarContributor helper) {
        super(helper, "Finish", true); //$NON-NLS-1$
    }
    
    @Override
    public void run() {
        try {
            getHelper().getEditingManager().finishEditingScenario();
        } catch (Throwable t) {
            Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
        } finally {
            toggleButton(false);
        }
    }
}

/*
 * Adds an end terminate event through the generic end event command.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IEndTerminate;

public class AddEndTerminateCommand extends AbstractAddGenericEndEventCommand {

    public AddEndTerminateCommand(String modelId) {
        super(IEndTerminate.class, modelId);
    }

}

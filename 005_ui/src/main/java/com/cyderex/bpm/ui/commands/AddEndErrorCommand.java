/*
 * Adds an end error event through the generic end event command.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IEndError;

public class AddEndErrorCommand extends AbstractAddGenericEndEventCommand {

    public AddEndErrorCommand(String modelId) {
        super(IEndError.class, modelId);
    }

}

/*
 * Adds a plain end event through the generic end event command.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IEndEvent;

public class AddEndEventCommand extends AbstractAddGenericEndEventCommand {

    public AddEndEventCommand(String modelId) {
        super(IEndEvent.class, modelId);
    }

}

/*
 * Concrete base for end event commands that keeps the lane child creation behaviour unchanged.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.commons.mf.IMFElement;

public class AbstractAddGenericEndEventCommand extends AbstractAddLaneChildCommand {

    public AbstractAddGenericEndEventCommand(Class<? extends IMFElement> publicType, String modelId) {
        super(publicType, modelId);
    }

}

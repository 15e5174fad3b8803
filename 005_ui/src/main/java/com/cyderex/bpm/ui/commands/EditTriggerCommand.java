package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.ITimerEvent;
import com.cyderex.bpm.model.ITrigger;
import com.cyderex.bpm.ui.dialogs.EditTriggersHelper;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.commands.AbstractEditChildrenCommand;

import java.util.List;

/**
 * Makes the triggers of a timer event match the list edited in the
 * triggers dialog.
 */
public class EditTriggerCommand extends AbstractEditChildrenCommand {

	public EditTriggerCommand(ITimerEvent timerEvent, List<EditTriggersHelper.EditTriggerInfo> infos) {
		super(timerEvent, infos);
		setLabel("Edit Triggers");
	}

	@Override
	protected Class<? extends IMFElement> getChildType() {
		return ITrigger.class;
	}
}

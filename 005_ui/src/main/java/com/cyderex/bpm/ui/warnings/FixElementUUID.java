/*
 * Assigns a computed UUID to each selected element whose uuid attribute is null, empty or
 * whitespace, with one set-attribute command per such element. Elements that already have a UUID
 * yield no command, so the array is empty when none is missing.
 */
package com.cyderex.bpm.ui.warnings;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.mf.ui.commands.SetAttributeCommand;
import com.cyderex.commons.mf.ui.core.resources.MFCommandProblemFix;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.gef.commands.Command;

/**
 * Generates a UUID for a BPMElement missing it
 *
 */
public class FixElementUUID extends MFCommandProblemFix<IBPMElement> {

	public Command[] getResolveCommands() {
		List<Command> result = new ArrayList<Command>();
		for (IBPMElement element : getElements()) {
			if (StringUtils.isBlank(element.valueOf("@uuid"))) { //$NON-NLS-1$
				String uuid = MFElementHelper.computeUUID(element);
				result.add(new SetAttributeCommand(element, "uuid", uuid, element.getModelId(), //$NON-NLS-1$
						null));
			}
		}
		return result.toArray(new Command[result.size()]);
	}

}

/*
 * Quick-fix base that removes invalid UUIDs from a separator-delimited attribute of each problem
 * element, with subclasses deciding validity through checkUUID. The "attributeName" and
 * "separator" parameters select the attribute and the delimiter. Only elements whose value
 * actually changes get a SetAttributeCommand.
 */
package com.cyderex.bpm.ui.warnings;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.commons.mf.ui.commands.SetAttributeCommand;
import com.cyderex.commons.mf.ui.core.resources.MFCommandProblemFix;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.gef.commands.Command;

abstract class AbstractFixInvalidUUIDs extends MFCommandProblemFix<IBPMElement> {
	
	public Command[] getResolveCommands() {
		List<Command> result = new ArrayList<Command>();
		String attributeName = getParam("attributeName");
		// A missing or empty separator parameter falls back to a single space.
		String separator = StringUtils.defaultIfEmpty(getParam("separator"), " ");
		for (IBPMElement e : getElements()) {
			String oldValue = e.valueOf('@' + attributeName);
			List<String> list = new ArrayList<String>();
			// StringUtils.split treats the separator as a set of characters and drops empty
			// tokens. For example, "u1 bad u2", where checkUUID rejects "bad", becomes "u1 u2".
			for (String uuid : StringUtils.split(oldValue, (separator))) {
				if (checkUUID(uuid)) {
					list.add(uuid);
				}
			}
			String newValue = StringUtils.join(list, separator);
			// Rejoining also collapses repeated separators, so "u1  u2" becomes "u1 u2" and yields
			// a command even when every UUID is valid.
			if (!oldValue.equals(newValue)) {
				Command command = new SetAttributeCommand(e, attributeName,
						newValue, e.getModelId(), null);
				result.add(command);
			}
		}
		return result.toArray(new Command[result.size()]);
	}

	protected abstract boolean checkUUID(String uuid);

}

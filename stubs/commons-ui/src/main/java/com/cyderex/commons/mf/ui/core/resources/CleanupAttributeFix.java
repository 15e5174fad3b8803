// Stand-in for the host platform (com.cyderex MF framework UI): quick fix removing an attribute of the marker's elements.
package com.cyderex.commons.mf.ui.core.resources;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.commands.SetAttributeCommand;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/** Removes the attribute named by the parameter "attributeName". */
public class CleanupAttributeFix extends MFCommandProblemFix<IMFElement> {

	@Override
	public Command[] getResolveCommands() {
		String attributeName = getParam("attributeName");
		List<Command> result = new ArrayList<Command>();
		for (IMFElement e : getElements()) {
			result.add(new SetAttributeCommand(e, attributeName, null, e.getModelId(), null));
		}
		return result.toArray(new Command[result.size()]);
	}
}

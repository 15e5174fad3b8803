/*
 * Clears an ordered id list on each selected element by issuing one update command with an empty
 * list. Four fix parameters name the order attribute, the child elements, their id attribute and
 * the child class.
 */
package com.cyderex.bpm.ui.warnings;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.commands.UpdateIdListPropertyCommand;
import com.cyderex.commons.mf.ui.core.resources.MFCommandProblemFix;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

public class FixEmpty extends MFCommandProblemFix<IBPMElement> {

	@SuppressWarnings("unchecked")
	public Command[] getResolveCommands() {
		List<Command> result = new ArrayList<Command>();
		try {
			String orderAttrName = getParam("orderAttrName");
			String childName = getParam("childName");
			String childAttrName = getParam("childAttrName");
			// The class is loaded before any command is built, so an unknown class name is logged
			// and the fix returns an empty array.
			Class<? extends IMFElement> childClass = (Class<? extends IMFElement>) Class.forName(getParam("childClass"));
			for (IBPMElement e : getElements())
				result.add(new UpdateIdListPropertyCommand(e, orderAttrName, (List<String>) new ArrayList<String>(), childName, childAttrName, childClass));
		}
		catch (ClassNotFoundException e) {
			Logs.logError(e, BPMUIPlugin.getDefault().getBundle()); 
		}
		return result.toArray(new Command[result.size()]);
	}

}

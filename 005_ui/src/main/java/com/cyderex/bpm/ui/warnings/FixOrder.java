/*
 * Rebuilds an ordered id list on each selected element from the children it actually contains. The
 * child values are read in the order the child elements appear and passed to one update command
 * per element, together with the parameter-named attributes and an optional child class.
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

import org.apache.commons.lang.StringUtils;
import org.eclipse.gef.commands.Command;

public class FixOrder extends MFCommandProblemFix<IBPMElement> {

	@SuppressWarnings("unchecked")
	public Command[] getResolveCommands() {
		List<Command> result = new ArrayList<Command>();
		try {
			String orderAttrName = getParam("orderAttrName");
			String childName = getParam("childName");
			String childAttrName = getParam("childAttrName");
			String childClassValue = getParam("childClass");
			// A blank childClass parameter means no class, and null is handed to each command.
			Class<? extends IMFElement> childClass = !StringUtils.isBlank(childClassValue) ? (Class<? extends IMFElement>) Class
					.forName(childClassValue) : null;
			for (IBPMElement e : getElements()) {
				List<String> childValues = new ArrayList<String>();
				// Only direct children with the given name count; for example, children with ids
				// a, b and c give the list [a, b, c].
				for (IMFElement child : e.selectElements("./" + childName))
					childValues.add(child.valueOf('@' + childAttrName));
				result.add(new UpdateIdListPropertyCommand(e, orderAttrName, childValues, childName, childAttrName, childClass));
			}
		}
		catch (ClassNotFoundException e) {
			Logs.logError(e, BPMUIPlugin.getDefault().getBundle()); 
		}
		return result.toArray(new Command[result.size()]);
	}

}

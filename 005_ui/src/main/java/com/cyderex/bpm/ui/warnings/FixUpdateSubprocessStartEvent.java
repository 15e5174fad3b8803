/*
 * Repoints each selected subprocess whose process attribute resolves to a start event, setting the
 * subprocess targetId to the qualified UUID of that event's pool. When the pool holds more than
 * one start event across its lanes, each incoming flow connector of the subprocess is also pointed
 * at the start event itself. Elements that are not subprocesses, or whose process UUID does not
 * resolve to a start event, produce no commands.
 */
package com.cyderex.bpm.ui.warnings;

import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.model.IStartEvent;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.commons.mf.ui.commands.SetAttributeCommand;
import com.cyderex.commons.mf.ui.core.resources.MFCommandProblemFix;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

public class FixUpdateSubprocessStartEvent extends MFCommandProblemFix<IBPMElement> {

	public Command[] getResolveCommands() {
		List<Command> result = new ArrayList<Command>();
		for (IBPMElement e : getElements()) {
			if (e instanceof ISubprocess) {
				ISubprocess subprocess = (ISubprocess) e;
				IBPMElement element = BPMHelper.getBPMElementByUUID(e.valueOf("@process"));
				IPool pool = null;
				if (element instanceof IStartEvent) {
					pool = element.getPool();
					String newValue = BPMHelper.getQualifiedUUID(pool);
					result.add(new SetAttributeCommand(subprocess, "targetId", newValue, subprocess.getModelId(), null));
					if (pool != null && pool.selectElements("Lane/StartEvent").size() > 1) {
						newValue = BPMHelper.getQualifiedUUID(element);
						for (IFlowConnector fc : subprocess.getIncomingFlowConnectorList()) {
							result.add(new SetAttributeCommand(fc, "targetId", newValue, fc.getModelId(), null));                            
						}
					}					
				}
			}
		}
		return result.toArray(new Command[result.size()]);
	}

}

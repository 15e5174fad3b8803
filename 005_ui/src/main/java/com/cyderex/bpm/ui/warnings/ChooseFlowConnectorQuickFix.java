/*
 * Quick fix that lets the user pick a sequence flow for a measurement. It acts only when exactly
 * one element is given and that element is a measurement. The available flow connectors are shown
 * in a selection dialog, and the chosen connector's "@id" is written into the measurement's
 * "connector" attribute by a SetAttributeCommand. Any other selection, a non-connector dialog
 * result or any throwable yields an empty array, and throwables are logged.
 */
package com.cyderex.bpm.ui.warnings;

import com.cyderex.bpm.core.operations.MeasurementClipboardHandler;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IMeasurement;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.eclipse.ui.Workbenches;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.commands.SetAttributeCommand;
import com.cyderex.commons.mf.ui.core.resources.MFCommandProblemFix;
import com.cyderex.commons.mf.ui.dialogs.ListSelectionDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.gef.commands.Command;

public class ChooseFlowConnectorQuickFix extends
		MFCommandProblemFix<IBPMElement> {

	@Override
	public Command[] getResolveCommands() {
		List<Command> result= new ArrayList<Command>();
		try {
			Collection<IBPMElement> elements= getElements();
			// Null, empty or multi-element selections produce no command.
			if (elements != null && elements.size() == 1) {
				IMFElement node= elements.iterator().next();
				if (node instanceof IMeasurement) {
					IMeasurement measurement= (IMeasurement) node;

					List<IFlowConnector> elems= MeasurementClipboardHandler
							.getAvailableFlowConnectors(measurement);

					Object connector= ListSelectionDialog
							.open(Workbenches.getActiveShell(), elems, true, BPMElementLabelProvider.INSTANCE,
								"Sequence Flow", "Select a sequence flow:", null, null);

					// Any dialog result that is not a flow connector produces no command.
					if (connector instanceof IFlowConnector) {
						String connectorId= ((IFlowConnector) connector).valueOf("@id");
						// "bpm" is passed as the fourth argument here, where
						// AbstractFixInvalidUUIDs passes the element's model id.
						Command cmd= new SetAttributeCommand(measurement,
								"connector", connectorId, "bpm", null);
						result.add(cmd);
					}
				}
			}
		} catch (Throwable t) {
			// Catching Throwable means dialog or model errors end in an empty result instead of
			// reaching the caller.
			Logs.logError(t, MFUIPlugin.getDefault().getBundle());
		}
		return result.toArray(new Command[result.size()]);
	}
}

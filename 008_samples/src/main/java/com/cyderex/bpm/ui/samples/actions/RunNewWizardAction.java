/*
 * Lets an intro page open one of the workbench's "New" wizards. It reads the wizard id from the
 * action's "newWizardId" property. It then builds the standard org.eclipse.ui.newWizard command
 * with that id as its single parameter, and runs the command through the site's handler service.
 */
package com.cyderex.bpm.ui.samples.actions;

import java.util.Properties;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.Parameterization;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.intro.IIntroSite;
import org.eclipse.ui.intro.config.IIntroAction;

public class RunNewWizardAction implements IIntroAction {

	public void run(IIntroSite site, final Properties params) {
		Object service = site.getService(ICommandService.class);
		ICommandService commandService = (ICommandService) service;
		service = site.getService(IHandlerService.class);
		IHandlerService handlerService = (IHandlerService) service;
		Command command = commandService
				.getCommand("org.eclipse.ui.newWizard");
		String wizardId = params.getProperty("newWizardId");
		try {
			// The parameter is looked up by the same key used for the property. The command's
			// handler then opens the wizard whose id was passed in.
			IParameter wizardIdParm = command.getParameter("newWizardId");
			Parameterization parm = new Parameterization(wizardIdParm, wizardId);
			ParameterizedCommand parmCommand = new ParameterizedCommand(command,
					new Parameterization[] { parm });
			// A null trigger event is passed because no SWT event started the command; the intro
			// site's handler service picks the active handler.
			handlerService.executeCommand(parmCommand, null);
		} catch (NotDefinedException e) {
		} catch (ExecutionException e) {
		} catch (NotEnabledException e) {
		} catch (NotHandledException e) {
		}
	}

}

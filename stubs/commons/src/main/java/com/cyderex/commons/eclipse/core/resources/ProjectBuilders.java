// Stand-in for the host platform (com.cyderex Eclipse helpers): builder entries of a project description.
package com.cyderex.commons.eclipse.core.resources;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProjectDescription;

/** Adds, finds and removes builders in a project description (the caller sets the description on the project). */
public final class ProjectBuilders {
	private ProjectBuilders() {
	}

	public static boolean isBuilderPresent(IProjectDescription description, String builderId) {
		for (ICommand command : description.getBuildSpec()) {
			if (builderId.equals(command.getBuilderName())) {
				return true;
			}
		}
		return false;
	}

	public static void addBuilder(IProjectDescription description, String builderId) {
		if (isBuilderPresent(description, builderId)) {
			return;
		}
		List<ICommand> commands = new ArrayList<ICommand>(List.of(description.getBuildSpec()));
		ICommand command = description.newCommand();
		command.setBuilderName(builderId);
		commands.add(command);
		description.setBuildSpec(commands.toArray(new ICommand[commands.size()]));
	}

	public static void removeBuilder(IProjectDescription description, String builderId) {
		List<ICommand> commands = new ArrayList<ICommand>();
		for (ICommand command : description.getBuildSpec()) {
			if (!builderId.equals(command.getBuilderName())) {
				commands.add(command);
			}
		}
		description.setBuildSpec(commands.toArray(new ICommand[commands.size()]));
	}
}

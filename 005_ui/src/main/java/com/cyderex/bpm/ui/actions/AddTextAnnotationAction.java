/*
 * Binds the generic add action to AddTextAnnotationCommand, built reflectively with "bpm" per use.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.commands.AddTextAnnotationCommand;

import org.eclipse.ui.IWorkbenchPart;

public class AddTextAnnotationAction extends AddGenericElementAction {

	public AddTextAnnotationAction(IWorkbenchPart part) {
		super(part, AddTextAnnotationCommand.class);
	}
}

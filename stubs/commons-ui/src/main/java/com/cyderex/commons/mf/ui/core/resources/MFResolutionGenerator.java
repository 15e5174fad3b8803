// Stand-in for the host platform (com.cyderex MF framework UI): quick fixes of model markers, run as commands on the model.
package com.cyderex.commons.mf.ui.core.resources;

import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFPlugin;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Runs the commands of a {@link MFCommandProblemFix} on the command stack of the editor open on the marker's file
 * (so they can be undone and are saved with the editor), or directly on the model, then saved, when no editor shows it.
 */
public abstract class MFResolutionGenerator<E> extends StandardResolutionGenerator<E> {

	@Override
	protected AbstractStandardResolution<E> createResolution(IMarker marker,
			Class<? extends StandardValidator.AbstractValidatorProblemFix<E>> fixClass, String label,
			Map<String, String> params, StandardResolutionGenerator<E> generator) {
		return new AbstractStandardResolution<E>(marker, fixClass, label, params, generator) {
			@Override
			public void run(IMarker marker) {
				List<E> elements = getGenerator().retrieveElements(marker);
				if (elements == null || elements.isEmpty()) {
					return;
				}
				try {
					MFCommandProblemFix<E> fix = (MFCommandProblemFix<E>) getFixClass().getDeclaredConstructor().newInstance();
					fix.init(elements, getParams());
					CompoundCommand command = new CompoundCommand(getLabel());
					for (Command c : fix.getResolveCommands()) {
						command.add(c);
					}
					CommandStack stack = findCommandStack((IFile) marker.getResource());
					if (stack != null) {
						stack.execute(command);
					} else {
						// no editor: the model is changed and written back to its file
						command.execute();
						IMFRootElement root = ((IMFElement) elements.get(0)).getRootElement();
						MFPlugin.getDefault().saveModel(root, (IFile) marker.getResource());
					}
					marker.delete();
				} catch (Exception e) {
					Logs.logError(e, null);
				}
			}
		};
	}

	private static CommandStack findCommandStack(IFile file) {
		for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
			for (IWorkbenchPage page : window.getPages()) {
				IEditorPart editor = page.findEditor(new FileEditorInput(file));
				if (editor != null) {
					return editor.getAdapter(CommandStack.class);
				}
			}
		}
		return null;
	}
}

// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.actions;

import com.cyderex.commons.mf.ui.dialogs.ListSelectionDialog;

import java.util.Arrays;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardCategory;
import org.eclipse.ui.wizards.IWizardDescriptor;

/**
 * Creates an example project: opens the new-project wizard of the samples (the wizards of the new-wizard
 * category of the given id), letting the user pick one when there are several. Also the delegate of a menu
 * action of an action set.
 */
public class MFSamplesAction extends Action implements IWorkbenchWindowActionDelegate {
	private final String categoryId;

	public MFSamplesAction(String categoryId, String text) {
		super(text);
		this.categoryId = categoryId;
	}

	@Override
	public void run() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		Shell shell = workbench.getActiveWorkbenchWindow().getShell();
		IWizardCategory category = workbench.getNewWizardRegistry().findCategory(categoryId);
		IWizardDescriptor[] wizards = category == null ? new IWizardDescriptor[0] : category.getWizards();
		IWizardDescriptor descriptor = wizards.length == 1 ? wizards[0]
				: (IWizardDescriptor) ListSelectionDialog.open(shell, Arrays.asList(wizards), true, new LabelProvider() {
					@Override
					public String getText(Object element) {
						return ((IWizardDescriptor) element).getLabel();
					}

					@Override
					public Image getImage(Object element) {
						return null;
					}
				}, getText(), "Select an example:", null, null);
		if (descriptor == null) {
			return;
		}
		try {
			IWorkbenchWizard wizard = descriptor.createWizard();
			wizard.init(workbench, StructuredSelection.EMPTY);
			new WizardDialog(shell, wizard).open();
		} catch (CoreException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void run(IAction action) {
		run();
	}

	@Override
	public void init(IWorkbenchWindow window) {
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
	}

	@Override
	public void dispose() {
	}
}

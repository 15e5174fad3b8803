// Stand-in for the host platform (com.cyderex MF framework UI): opens a registered wizard in a dialog to drive it.
package com.cyderex.commons.mf.ui.wizards;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardDescriptor;
import org.eclipse.ui.wizards.IWizardRegistry;

/** Opens the export/import wizards of the workbench's registries (without blocking) so that code can fill and finish them. */
public final class WizardTestHelper {
	private WizardTestHelper() {
	}

	/** A wizard open in its dialog. */
	public static final class WizardInfo {
		private final IWorkbenchWizard wizard;
		private final WizardDialog dialog;

		WizardInfo(IWorkbenchWizard wizard, WizardDialog dialog) {
			this.wizard = wizard;
			this.dialog = dialog;
		}

		public Shell getShell() {
			return dialog.getShell();
		}

		/** Finishes the wizard as its Finish button does: closes the dialog when the wizard accepts. */
		public boolean performFinish() {
			boolean done = wizard.performFinish();
			if (done) {
				dialog.close();
			}
			return done;
		}
	}

	/** Opens the export wizard of the id (from org.eclipse.ui.exportWizards) on the selection. */
	public static WizardInfo createExportWizard(String id, IStructuredSelection selection) throws CoreException {
		return open(PlatformUI.getWorkbench().getExportWizardRegistry(), id, selection);
	}

	/** Opens the import wizard of the id (from org.eclipse.ui.importWizards) on the selection. */
	public static WizardInfo createImportWizard(String id, IStructuredSelection selection) throws CoreException {
		return open(PlatformUI.getWorkbench().getImportWizardRegistry(), id, selection);
	}

	private static WizardInfo open(IWizardRegistry registry, String id, IStructuredSelection selection)
			throws CoreException {
		IWizardDescriptor descriptor = registry.findWizard(id);
		if (descriptor == null) {
			throw new IllegalArgumentException("No wizard registered as " + id);
		}
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWizard wizard = descriptor.createWizard();
		wizard.init(workbench, selection);
		WizardDialog dialog = new WizardDialog(workbench.getDisplay().getActiveShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		return new WizardInfo(wizard, dialog);
	}

	/** The first text field in the control's tree (depth first), or null. */
	public static Text getFirstText(Control control) {
		if (control instanceof Text) {
			return (Text) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Text text = getFirstText(child);
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}
}

// Stand-in for the host platform (com.cyderex MF framework UI): the new-file page of the model wizards.
package com.cyderex.commons.mf.ui.wizards;

import java.lang.reflect.Field;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.eclipse.ui.internal.ide.misc.ContainerSelectionGroup;

/**
 * Eclipse's new-file page whose container tree shows what {@link #createContainerContentProvider()} gives, and
 * without the linked-resource controls when {@link #supportAdvancedControls()} says so.
 */
public class MFWizardNewFileCreationPage extends WizardNewFileCreationPage {
	private final IStructuredSelection currentSelection;

	public MFWizardNewFileCreationPage(String pageName, IStructuredSelection selection) {
		super(pageName, selection);
		this.currentSelection = selection;
	}

	public IStructuredSelection getCurrentSelection() {
		return currentSelection;
	}

	protected MFContainerContentProvider createContainerContentProvider() {
		return new MFContainerContentProvider();
	}

	protected boolean supportAdvancedControls() {
		return true;
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		ContainerSelectionGroup group = findContainerGroup((Composite) getControl());
		if (group != null) {
			try {
				// the tree viewer of Eclipse's container group has no accessor
				Field field = ContainerSelectionGroup.class.getDeclaredField("treeViewer");
				field.setAccessible(true);
				((TreeViewer) field.get(group)).setContentProvider(createContainerContentProvider());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static ContainerSelectionGroup findContainerGroup(Composite composite) {
		for (Control child : composite.getChildren()) {
			if (child instanceof ContainerSelectionGroup) {
				return (ContainerSelectionGroup) child;
			}
			if (child instanceof Composite) {
				ContainerSelectionGroup group = findContainerGroup((Composite) child);
				if (group != null) {
					return group;
				}
			}
		}
		return null;
	}

	@Override
	protected void createAdvancedControls(Composite parent) {
		if (supportAdvancedControls()) {
			super.createAdvancedControls(parent);
		}
	}

	@Override
	protected void createLinkTarget() {
		if (supportAdvancedControls()) {
			super.createLinkTarget();
		}
	}

	@Override
	protected IStatus validateLinkedResource() {
		return supportAdvancedControls() ? super.validateLinkedResource() : Status.OK_STATUS;
	}
}

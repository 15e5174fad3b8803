// Stand-in for the host platform (com.cyderex MF framework UI): the new-project wizard of a model project type.
package com.cyderex.commons.mf.ui.wizards;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

/**
 * Eclipse's project name and location page; on finish creates and opens the project with the given natures, the
 * description completed by {@link #configureProjectDescription}, its content by {@link #fillNewProject}.
 */
public abstract class AbstractNewProjectWizard extends BasicNewResourceWizard {
	private final String title;
	private final ImageDescriptor image;
	private final String[] natureIds;
	private WizardNewProjectCreationPage mainPage;

	/** The last flag is kept as given (true for BPM projects); this stand-in does not use it. */
	protected AbstractNewProjectWizard(String title, ImageDescriptor image, String[] natureIds, boolean flag)
			throws CoreException {
		this.title = title;
		this.image = image;
		this.natureIds = natureIds;
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
		setWindowTitle("New " + title);
		setNeedsProgressMonitor(true);
	}

	@Override
	public void addPages() {
		super.addPages();
		mainPage = new WizardNewProjectCreationPage("newProjectPage") {
			@Override
			public void setPageComplete(boolean complete) {
				super.setPageComplete(complete);
				notifyPageComplete(complete);
			}
		};
		mainPage.setTitle(title);
		mainPage.setDescription("Create a new " + title + ".");
		mainPage.setImageDescriptor(image);
		addPage(mainPage);
	}

	public String getProjectName() {
		return mainPage != null ? mainPage.getProjectName() : null;
	}

	/** Called when the completeness of the project page changes. */
	protected void notifyPageComplete(boolean complete) {
	}

	protected void configureProjectDescription(IProjectDescription description) {
	}

	protected void fillNewProject(IProject projectHandle, IProgressMonitor monitor) throws CoreException {
	}

	@Override
	public boolean performFinish() {
		final IProject project = mainPage.getProjectHandle();
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		final IProjectDescription description = workspace.newProjectDescription(project.getName());
		if (!mainPage.useDefaults()) {
			description.setLocationURI(mainPage.getLocationURI());
		}
		description.setNatureIds(natureIds);
		configureProjectDescription(description);
		WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
			@Override
			protected void execute(IProgressMonitor monitor) throws CoreException {
				SubMonitor sub = SubMonitor.convert(monitor, "Creating " + project.getName(), 3);
				project.create(description, sub.split(1));
				project.open(sub.split(1));
				fillNewProject(project, sub.split(1));
			}
		};
		try {
			getContainer().run(true, true, op);
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			Throwable t = e.getTargetException();
			if (t instanceof CoreException) {
				ErrorDialog.openError(getShell(), "Creation Problems", null, ((CoreException) t).getStatus());
			} else {
				MessageDialog.openError(getShell(), "Creation Problems", "Internal error: " + t.getMessage());
			}
			return false;
		}
		selectAndReveal(project);
		return true;
	}
}

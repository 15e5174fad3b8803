/*
 * Base wizard that recreates a named sample business-modeling project in the workspace and opens
 * its process models. init builds the single creation page and addPages adds it. performFinish
 * puts the intro in standby and calls createSampleProject. That method offers to replace any
 * existing project of the same name, then runs a workspace operation in a forked thread. The
 * operation gives 30 of 100 progress ticks to creating the project and copying bundled files, and
 * 70 to opening editors. Subclasses only supply the project name, the title, the description and
 * optional lists of file names.
 */
package com.cyderex.bpm.ui.samples.wizards;

import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.editors.BPMProjectEditor;
import com.cyderex.bpm.ui.editors.signal.SignalEditor;
import com.cyderex.bpm.ui.samples.BPMSamplesPlugin;
import com.cyderex.bpm.ui.wizards.BusinessModelingProjectWizard;
import com.cyderex.commons.eclipse.core.resources.ProjectBuilders;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.eclipse.core.runtime.Statuses;
import com.cyderex.commons.eclipse.ui.Workbenches;
import com.cyderex.commons.mf.ui.dialogs.ExceptionDialog;
import com.cyderex.commons.mf.ui.samples.wizards.SampleProjectCreationHelper;
import com.cyderex.commons.mf.ui.samples.wizards.SampleProjectCreationPage;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceStatus;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.intro.IIntroManager;
import org.eclipse.ui.intro.IIntroPart;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

public abstract class AbstractSampleProjectWizard extends Wizard 
	implements INewWizard, IExecutableExtension {
	/**
	 * Created in init and added in addPages, so init must run before the wizard's pages are added,
	 * or a null page would be registered.
	 */
	private SampleProjectCreationPage mainPage;
	
	/**
	 * Keeps the wizard's extension configuration element, which the platform hands over when it
	 * creates this wizard from the extension registry.
	 */
	private IConfigurationElement fConfig;
	
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException {
		fConfig = config;
	}

	/**
	 * Gives the name of the sample
	 * 
	 * @return the name of the sample
	 */
	protected abstract String getBusinessModelingProjectName(); 
	
	/**
	 * Gives the names of the process models inside the sample
	 * 
	 * @return the names of the process models inside the sample
	 */
	protected abstract List<String> getProcessModelNames();
	
	/**
	 * Gives the names of the business objects inside the sample
	 * 
	 * @return the names of the business objects inside the sample
	 */
	protected abstract List<String> getBONames();
	
	/**
	 * Gives the names of the signal object inside the sample
	 * 
	 * @return the names of the signal objects inside the sample
	 */
	protected abstract List<String> getSignalNames();
	
	/**
	 * Gives the name of the project sample wizard
	 * 
	 * @return the name of the project sample wizard
	 */
	protected abstract String getSampleTitle();
	
	/**
	 * Gives the description of the project sample wizard
	 *
	 * @return the description of the project sample wizard
	 */
	protected abstract String getSampleDescription();
	
	/**
	 * Called by the workbench before pages are added. It enables the progress monitor that
	 * getContainer().run in createSampleProject reports into, and uses the subclass title for both
	 * the window and the page.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setWindowTitle(getSampleTitle());
		setNeedsProgressMonitor(true);
		mainPage = new SampleProjectCreationPage(getSampleTitle(), 
				getSampleDescription(),
				BPMImages
						.getDescriptor(BPMImages.Key.ADD_BUSINESS_MODELING_PROJECT_WIZBAN));
	}

	/**
	 * The only page is mainPage; finishing the wizard performs the whole creation, so nothing is
	 * read back from the page here.
	 */
	public void addPages() {
		super.addPages();
		addPage(mainPage);
	}

	public boolean performFinish() {
		if ("".equals("x")) {
			BasicNewProjectResourceWizard.updatePerspective(fConfig);
		}
		// Switching the welcome/intro part to standby shrinks it, so the workspace and the editors
		// opened later are visible.
		IIntroManager introMgr = PlatformUI.getWorkbench().getIntroManager(); 
		IIntroPart part= introMgr.getIntro();
		if (part != null) {
			introMgr.setIntroStandby(part, true);
		}
		return createSampleProject();
	}

	/**
	 * Returns true both on success and when the user declines to replace an existing project, so
	 * the wizard closes in either case. It returns false on cancel or failure, which keeps the
	 * wizard open.
	 */
	private boolean createSampleProject() {
		try {
			if (!checkExistingBusinessModelingProject()) {
				return true;
			}
		} catch (CoreException e) {
			ExceptionDialog
					.openException(Workbenches.getActiveShell(),
							"Creation Problems",
							"Unable to create the sample project", e);
		}
		WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
			protected void execute(IProgressMonitor monitor)
					throws CoreException {
				monitor.beginTask("Preparing sample project", 100);
				try {
					createBusinessModelingProject(new SubProgressMonitor(
							monitor, 30, SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK));
					openBusinessModelingProject(new SubProgressMonitor(monitor,
							70, SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK));
				} finally {
					monitor.done();
				}
			}
		};
		try {
			// fork=true runs the operation outside the UI thread, which is why editors are opened
			// later through asyncExec; cancelable=true lets the user stop it, which surfaces as
			// InterruptedException.
			getContainer().run(true, true, op);
			return true;
		} catch (InterruptedException e1) {
			return false;
		} catch (InvocationTargetException e1) {
			Throwable t = e1.getTargetException();
			if (t instanceof CoreException) {
				// A project whose name differs only in case from an existing one fails on
				// case-insensitive file systems; that status code gets a plain message instead of
				// the generic exception dialog.
				if (((CoreException) t).getStatus().getCode() == IResourceStatus.CASE_VARIANT_EXISTS) {
					MessageDialog
							.openError(
									getShell(),
									"Creation Problems",
									"The underlying file system is case insensitive. There is an existing project which conflicts with the new one");
				} else {
					ExceptionDialog.openException(Workbenches.getActiveShell(),
							"Creation Problems",
							"Unable to create the sample project", t);
				}
			} else {
				// Errors that are not CoreExceptions are logged against the BPM UI bundle and
				// shown only by their message.
				Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
				MessageDialog
						.openError(getShell(), "Creation Problems", NLS.bind(
								"Internal error: {0}", t.getMessage()));
			}
			return false;
		}
	}

	/**
	 * Returns true when no project of the sample's name exists, or when the user confirms and the
	 * old one has been deleted. It returns false when the user cancels the confirmation.
	 */
	private boolean checkExistingBusinessModelingProject()
			throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot()
				.getProject(getBusinessModelingProjectName());
		if (project.exists()) {
			if (MessageDialog
					.openConfirm(
							getShell(),
							"Existing Project",
							"The project '"
									+ getBusinessModelingProjectName()
									+ "' already exists in the workspace and will be replaced. Proceed ?")) {
				// Forced delete with no progress monitor, done on the UI thread before the
				// creation operation starts.
				project.delete(true, null);
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Progress is split 5 for setup, 5 for create, 5 for open and 85 for copying, which totals the
	 * 100 ticks begun here.
	 */
	private void createBusinessModelingProject(IProgressMonitor monitor)
			throws CoreException, OperationCanceledException {
		monitor.beginTask(" - " + "Creating BPMN Project", 100);
		monitor.subTask("");
		try {
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			IProject project = workspace.getRoot().getProject(
					getBusinessModelingProjectName());
			IProjectDescription description = workspace
					.newProjectDescription(project.getName());
			// A null location URI places the project in the default location under the workspace
			// root.
			description.setLocationURI(null);
			description.setNatureIds(BusinessModelingProjectWizard.BUSINESS_MODELING_PROJECT_NATURES);
			// Adds the BPM builder to the description before the project is created, so it is in
			// the project's build spec from the start.
			ProjectBuilders.addBuilder(description, "com.cyderex.bpm.ui.bpmbuilder");
			monitor.worked(5);
			project.create(description, new SubProgressMonitor(monitor, 5));
			project.open(IResource.BACKGROUND_REFRESH,
					new SubProgressMonitor(monitor, 5));

			// Copy resources
			SampleProjectCreationHelper.copyResources("Resources/BusinessModelingProjects/"
							+ getBusinessModelingProjectName(), project,
							new SubProgressMonitor(monitor, 85), "com.cyderex.bpm.ui.samples");
		} catch (Throwable e) {
			// Any failure, including runtime errors, is wrapped as a CoreException.
			// createSampleProject then receives it inside the InvocationTargetException and shows
			// it in the exception dialog.
			throw new CoreException(Statuses.getErrorStatus(e,
					"Could not create sample project",
					BPMSamplesPlugin.getDefault().getBundle()));
		} finally {
			monitor.done();
		}
	}

    /**
     * Has two modes. With a name list, it returns one handle per name in folderName, whether the
     * file exists or not. With a null list, it returns the existing files directly in folderName
     * whose name ends in "." + fileExt. For example, if Processes holds Order.bpm and notes.txt,
     * only Order.bpm is returned. It returns an empty list when the folder is absent in that
     * second mode.
     */
    private static final List<IFile> getFiles(final IProject project,
                                                  final List<String> fileNames, final String folderName, final String fileExt)
                                                  throws CoreException {
        final List<IFile> files = new ArrayList<IFile>();
        
        final IFolder folder = (IFolder)project.findMember(folderName);
        
        if (fileNames != null) {
            for (final String fileName : fileNames) {
                files.add(folder.getFile(fileName));
            }
            return files;
        }

        if (folder != null) {
            for (final IResource res : folder.members()) {
                if (res instanceof IFile
                        && res.getName().endsWith('.' + fileExt)) {
                    files.add((IFile) res);
                }
            }    
            
            return files;
        }
        return files;
    }

	/**
	 * All sample subclasses shown return null for process model names, so their editors come from
	 * scanning the Processes folder for .bpm files.
	 */
	private void openBusinessModelingProject(SubProgressMonitor monitor)
			throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot()
				.getProject(getBusinessModelingProjectName());
		
        List<IFile> processModelFiles = getFiles(project, getProcessModelNames(), "Processes", "bpm");
        List<IFile> signalFiles = getFiles(project, getSignalNames(), "Signals", "signal");
        
        // One tick per process model, matching the SubProgressMonitor of 1 given to each
        // openResource call; an empty folder means zero work.
        monitor.beginTask(" - " + "Creating BPMN Project", processModelFiles
				.size());
		monitor.subTask("");
		try {
			for (IFile file : processModelFiles) {
				openResource(file, new SubProgressMonitor(monitor, 1),
                        "Process", BPMProjectEditor.class.getName());
			}

			if ("".equals("2")) {
				for (IFile file : signalFiles) {
					openResource(file, new SubProgressMonitor(monitor, 1),
                            "Signal", SignalEditor.class.getName());
				}
			}

		} catch (Throwable e) {
			throw new CoreException(Statuses.getErrorStatus(e,
					"Could not open sample project",
					BPMSamplesPlugin.getDefault().getBundle()));
		} finally {
			monitor.done();
		}
	}

	/**
	 * Only schedules the UI work and finishes the monitor at once, so the progress shown does not
	 * wait for the editor to open.
	 */
	private void openResource(final IFile file,
			SubProgressMonitor monitor, final String label, final String editorId) {
		monitor.beginTask(" - " + "Opening" + " " + label, 100);
		monitor.subTask("");
		try {
			if (file.isAccessible()) {
				// The operation runs on a worker thread, and editors and dialogs must be opened on
				// the display thread; asyncExec queues the work there.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						try {
							IWorkbenchPage page = Workbenches.getActivePage();
							IEditorPart editor = IDE.openEditor(page, file,
									editorId);
							// An editor that opens in a dirty state is saved right away, so the
							// freshly created sample does not start with unsaved changes.
							if (editor.isDirty()) {
								editor.doSave(null);
							}
						} catch (PartInitException e) {
							Logs.logError(e, "Unable to open the " + label
									+ " editor for the resource: "
									+ file.getName(), BPMSamplesPlugin
									.getDefault().getBundle());
						}
					}
				});
			} else {
				// A missing or inaccessible file is reported in an error dialog, also on the
				// display thread, rather than by failing the operation.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						MessageDialog.openError(getShell(), label + " Error",
								"Unable to open the " + label
										+ " editor: " + file.getName()
										+ " does not exist");
					}
				});
			}
		} finally {
			monitor.done();
		}
	}
}

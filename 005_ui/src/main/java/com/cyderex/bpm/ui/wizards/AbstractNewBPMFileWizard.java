/*
 * Creates a new BPM file in the workspace by evaluating a Groovy template stored in the
 * com.cyderex.bpm.ui bundle. addPages builds the file-creation page. performFinish asks that page
 * for a file handle and then calls the static createNewFile, which other callers can also use
 * without a wizard. createNewFile resolves the template to a local file and wraps template
 * evaluation in a WorkspaceModifyOperation. It runs that operation with progress in the wizard
 * container, or in a standalone progress dialog, and turns each failure into a dialog plus a null
 * result. The template receives processName, taken from the new file's name, and a getUUID closure
 * backed by the supplied function.
 */
package com.cyderex.bpm.ui.wizards;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.base.Strings2;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.eclipse.core.runtime.Statuses;
import com.cyderex.commons.eclipse.ui.Workbenches;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.dialogs.ExceptionDialog;
import com.cyderex.commons.transform.TransformException;
import com.cyderex.commons.transform.groovy.GroovyHelper;
import com.cyderex.commons.transform.groovy.GroovyRegistry;
import com.cyderex.commons.transform.groovy.GroovyTemplate;

import groovy.lang.Binding;
import groovy.lang.Closure;

import java.io.File;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceStatus;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;
import org.osgi.framework.Bundle;

public abstract class AbstractNewBPMFileWizard extends BasicNewResourceWizard
		implements INewWizard {
	private BPMWizardNewFileCreationPage mainPage;
	private final String windowTitleName;
	/**
	 * Holds the file type name, which is used in the page description and in error messages.
	 */
	protected final String name2;
	private final String extension;
	private String defaultFileName;
	protected final String defaultTemplateFile;
	public final String folderName;
	/**
	 * The file produced by the last performFinish, or null if that run failed or was cancelled.
	 */
	private IFile createdFile;
	private final ImageDescriptor windowImageDescriptor;
	private final Function<Object, String> computeUUIDProvider;

	public AbstractNewBPMFileWizard(String extension, String defaultFileName,
			String defaultTemplateFile, String folderName,
			String windowTitleName, String fileTypeName,
			ImageDescriptor windowImageDescriptor,
			Function<Object, String> computeUUIDProvider) {
		this.extension = extension;
		this.defaultFileName = defaultFileName;
		this.defaultTemplateFile = defaultTemplateFile;
		this.folderName = folderName;
		this.windowTitleName = windowTitleName;
		this.name2 = fileTypeName;
		this.windowImageDescriptor = windowImageDescriptor;
		this.computeUUIDProvider = Preconditions.checkNotNull(computeUUIDProvider);
	}

	public void setDefaultFileName(String defaultFileName) {
		// A null name is stored as an empty string.
		this.defaultFileName = StringUtils.defaultString(defaultFileName);
	}

	@Override
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);
	}

	@Override
	public void addPages() {
		mainPage = new BPMWizardNewFileCreationPage(getSelection(), extension,
				folderName, defaultFileName);
		mainPage.setTitle("Location");
		mainPage.setDescription("Choose where to create a new " + name2
				+ ".");
		mainPage.setImageDescriptor(windowImageDescriptor);
		// The name the page reports is copied back, so the stored default matches what the page
		// shows.
		setDefaultFileName(mainPage.getFileName());
		addPage(mainPage);
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// If the first selected element is a resource, the selection is replaced by its project.
		// For example, selecting a file in project P gives the page the selection [P]. Other
		// selected elements are ignored.
		if (selection != null) {
			Object obj = selection.getFirstElement();
			if (obj instanceof IResource) {
				IProject project = ((IResource) obj).getProject();
				selection = new StructuredSelection(project);
			}
		}
		super.init(workbench, selection);
		setWindowTitle("New " + windowTitleName);
		setNeedsProgressMonitor(true);
	}

	@Override
	public final boolean performFinish() {
		// Cleared first so getCreatedFile returns null if this run fails partway.
		this.createdFile = null;
		IFile file = mainPage.createNewFile();
		// A null handle from the page means nothing was created, and the wizard stays open.
		if (file == null) {
			return false;
		}
		createdFile = createNewFile(file, getContainer(), name2,
				defaultTemplateFile, computeUUIDProvider, getContainer());
		if (createdFile == null) {
			return false;
		}
		// Subclasses can override openFileWhenDone to skip opening the editor.
		if (openFileWhenDone()) {
			MFUIPlugin.openFile(createdFile, true,
					getContainer().getCurrentPage().getControl().getDisplay());
		}
		return true;
	}

	protected boolean openFileWhenDone() {
		return true;
	}

	public final IFile getCreatedFile() {
		return this.createdFile;
	}

	/**
	 * FileLocator.toFileURL turns the bundle entry into a local file URL. Any failure, including a
	 * missing bundle or entry, is rethrown as a CoreException naming the template path.
	 */
	private static File getDefaultTemplateFile(String defaultTemplateFile)
			throws CoreException {
		try {
			Bundle bundle = Platform.getBundle("com.cyderex.bpm.ui");
			return new File(
					FileLocator.toFileURL(bundle.getEntry(defaultTemplateFile))
							.getFile());
		} catch (Throwable e) {
			throw new CoreException(Statuses.getErrorStatus(e,
					"Could not read " + defaultTemplateFile,
					BPMUIPlugin.getDefault().getBundle()));
		}
	}

	private static void createElement(final IFile fileHandle,
			Map<String, Object> params, final File templateFile,
			final Function<Object, String> computeUUIDProvider,
			IProgressMonitor monitor) throws CoreException,
			OperationCanceledException {
		InputStream inStream = null;
		try {
			// All 1000 units go to the sub monitor that writes the file, so template evaluation
			// reports no progress of its own.
			monitor.beginTask("", 1000);
			Binding binding = new Binding();
			GroovyRegistry registry = new GroovyRegistry();
			GroovyTemplate template = registry.getGroovyTemplate(templateFile,
					null, GroovyHelper.CLASS_LOADER);
			StringWriter writer = new StringWriter();
			// The closure exposes getUUID(object) to the template and forwards each call to the
			// provider.
			Closure getUUID = new Closure(template) {
				public String doCall(Object object) {
					return computeUUIDProvider.apply(object);
				}
			};
			binding.setProperty("getUUID", getUUID);
			// The binding carries the closure, and params carries processName, so both reach the
			// template.
			template.evaluate(binding, params, writer);
			String templateResult = writer.toString();
			inStream = IOUtils.toInputStream(templateResult);
			SubProgressMonitor subProgressMonitor = new SubProgressMonitor(
					monitor, 1000);
			// An existing file is overwritten with force and local history kept. Otherwise a new
			// file is created with force.
			if (fileHandle.exists()) {
				fileHandle.setContents(inStream, true, true,
						subProgressMonitor);
			} else {
				fileHandle.create(inStream, true, subProgressMonitor);
			}
		} catch (TransformException e) {
			throw new CoreException(Statuses.getErrorStatus(e,
					"Could not execute " + templateFile,
					BPMUIPlugin.getDefault().getBundle()));
		} finally {
			// The stream is closed and the monitor finished on every path, including failures.
			IOUtils.closeQuietly(inStream);
			monitor.done();
		}
	}

	private static final WorkspaceModifyOperation createCreationOperation(
			final IFile fileHandle, final File templateFile,
			final Function<Object, String> computeUUIDProvider) {
		final Map<String, Object> params = new HashMap<String, Object>();
		// processName is taken from the new file's name, cut at its last ".".
		String processName = Strings2
				.substringBeforeLast(fileHandle.getName(), ".");
		params.put("processName", processName);
		// WorkspaceModifyOperation runs execute as one workspace operation, so the resource
		// changes are batched.
		WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
			@Override
			protected void execute(IProgressMonitor monitor)
					throws CoreException {
				AbstractNewBPMFileWizard.createElement(fileHandle, params,
						templateFile, computeUUIDProvider, monitor);
			}
		};
		return op;
	}

	public static IFile createNewFile(IFile newFileHandle,
			IWizardContainer container, String fileTypeName,
			String defaultTemplateFile,
			Function<Object, String> computeUUIDProvider,
			IWizardContainer wizardContainer) {
		File templateFile = null;
		try {
			templateFile = getDefaultTemplateFile(defaultTemplateFile);
			// The template must resolve to a file, and any failure leads to the dialog below and a
			// null result.
			Preconditions.checkNotNull(templateFile);
		} catch (CoreException e1) {
			ExceptionDialog.openException(Workbenches.getActiveShell(),
					"Creation Problems", "Unable to create a new "
							+ fileTypeName, e1);
			return null;
		}
		// Dialogs use the wizard's shell when a container is given, and the active workbench shell
		// otherwise.
		Shell shell = (wizardContainer != null) ? wizardContainer.getShell()
				: Workbenches.getActiveShell();
		// The path is computed before the operation runs so the case-conflict message can name it.
		final String path = newFileHandle.getLocation().toFile().toString();
		final WorkspaceModifyOperation op = createCreationOperation(
				newFileHandle, templateFile, computeUUIDProvider);
		try {
			if (wizardContainer != null) {
				// fork=true runs the operation off the UI thread, and cancelable=true lets the
				// user stop it.
				wizardContainer.run(true /* fork */, true /* cancelable */, op);
			} else {
				// Without a wizard, a ProgressMonitorDialog shows progress instead.
				ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
				dialog.setOpenOnRun(true);
				dialog.run(true /* fork */, true /* cancelable */, op);
			}
		} catch (InterruptedException e) {
			// Cancellation returns null without any message.
			return null;
		} catch (InvocationTargetException e) {
			Throwable t = e.getTargetException();
			if (t instanceof CoreException) {
				// A name that differs from an existing file only by letter case gets its own
				// message naming the path.
				if (((CoreException) t).getStatus().getCode() == IResourceStatus.CASE_VARIANT_EXISTS) {
					MessageDialog
							.openError(
									shell,
									"Creation Problems",
									NLS.bind(
											"The underlying file system is case insensitive."
													+ "There is an existing file which conflicts with ''{0}''.",
											path));
				} else {
					ExceptionDialog.openException(
							Workbenches.getActiveShell(), "Creation Problems",
							"Unable to create a new " + fileTypeName, t);
				}
			} else {
				// Errors other than CoreException are logged and shown as an internal error with
				// their message.
				Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
				MessageDialog.openError(
						shell,
						"Creation Problems",
						NLS.bind("Internal error: {0}", t.getMessage()));
			}
			return null;
		}
		// On success the same handle that was passed in is returned.
		return newFileHandle;
	}
}

/*
 * Single-field wizard page for naming a new file inside a fixed folder of a project supplied by a
 * subclass through getProject. Each edit of the name field calls validateControls, which stores
 * the result of validatePage as the page's completion. validatePage and createNewFile both derive
 * the target from computeFile, so the file checked is the file created. On first display the field
 * is prefilled with the project name. createNewFile needs createControl to have run and the page
 * to sit in a wizard container, because it runs the creation through that container with progress.
 */
package com.cyderex.bpm.ui.wizards;

import com.google.common.base.Strings;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.undo.CreateFileOperation;
import org.eclipse.ui.ide.undo.WorkspaceUndoUtil;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;
import org.eclipse.ui.internal.ide.IDEWorkbenchPlugin;

/**
 * Standard main page for a wizard that creates a file resource.
 *
 */
abstract class BPMWizardNewFileCreationPage2 extends WizardPage {

    /**
     * Expected without a leading dot, since computeFile joins it as "." + extension.
     */
    public final String extension;
    /**
     * Project-relative folder in which every computed file is placed.
     */
    public final String folderName;
    
    /**
     * Creates a new file creation wizard page.
     * 
     * @param extension
     *            the extension of the file to create
     * @param folderName
     *            the project folder in which the file is created
     */
    public BPMWizardNewFileCreationPage2(String extension, String folderName) {
        super(BPMWizardNewFileCreationPage2.class.getSimpleName());

        this.extension = extension;
        this.folderName = folderName;
    }

    /**
     * Rejects a missing project and an existing file. Clearing the error on success matters
     * because validation reruns on every keystroke, and an earlier message would otherwise remain.
     */
    protected boolean validatePage() {
        IFile file = computeFile();
        if (file == null) {
            setErrorMessage("Invalid file");
            return false;
        } else if (file.exists()) {
            setErrorMessage(NLS.bind(IDEWorkbenchMessages.ResourceGroup_nameExists, getFileName()));
            return false;
        }
        setErrorMessage(null);
        return true;
    }

    /**
     * Created in createControl; until then getFileName returns null and computeFile falls back to
     * the project name.
     */
    private Text resourceNameField;
    private String getFileName() {
        if (resourceNameField != null) {
            return resourceNameField.getText();
        }
        return null;
    }

    /**
     * Ignores filePath and answers the handle built from the current field text.
     */
    protected IFile createFileHandle(IPath filePath) {
        return computeFile();
    }
 
    public IFile computeFile() {
        return computeFile(getFileName());
    }
    
    /**
     * A null or empty name falls back to the project name, then the extension is added if missing:
     * project "Shop", extension "bpm", folder "Processes" and an empty field give
     * Processes/Shop.bpm. Null when there is no project.
     */
    public IFile computeFile(String fileName) {
        IProject prj = getProject();
        if (prj == null) {
            return null;
        }
        if (Strings.isNullOrEmpty(fileName)) {
            fileName = prj.getName();
        }
        if (!fileName.endsWith("." + extension)) {
            fileName = fileName + "." + extension;
        }
        return prj.getFolder(folderName).getFile(fileName);
    }
    
    /**
     * A null result makes computeFile return null, so validatePage reports an invalid file.
     */
    public abstract IProject getProject();

    public void createControl(Composite parent) {
        initializeDialogUnits(parent);

        Composite topLevel = new Composite(parent, SWT.NONE);
        topLevel.setLayout(new GridLayout());
        topLevel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL
                | GridData.HORIZONTAL_ALIGN_FILL));
        topLevel.setFont(parent.getFont());

        // Attaches the platform's new-file help context id to the page.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(topLevel,
                "org.eclipse.ui.ide.new_file_wizard_page_context");

        Composite nameGroup = new Composite(topLevel, SWT.NONE);
        GridLayout layout = new GridLayout();
        // Two columns keep the label and the name field on one row.
        layout.numColumns = 2;
        layout.marginWidth = 0;
        nameGroup.setLayout(layout);
        nameGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Label label = new Label(nameGroup, SWT.NONE);
        label.setText(IDEWorkbenchMessages.WizardNewFileCreationPage_fileLabel);

        resourceNameField = new Text(nameGroup, SWT.BORDER);
        // Every edit revalidates, keeping the page's completion state in step with the text.
        resourceNameField.addListener(SWT.Modify, new Listener() {
            public void handleEvent(Event event) {
                validateControls();
            }
        });
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.widthHint = 250;
        resourceNameField.setLayoutData(data);

        setErrorMessage(null);
        setMessage(null);

        // Validated while the field is still empty, so completion at this point reflects a name
        // defaulted to the project name.
        validateControls();
        setControl(topLevel);
    }
    
    public void validateControls() {
        setPageComplete(validatePage());
    }
    
    /**
     * True until the page is first shown; guards the one-time prefill.
     */
    private boolean first = true;
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            resourceNameField.setFocus();
            if (first) {
                // Prefilled on first show rather than in createControl, so the name reflects
                // getProject() at the moment the page appears; setText also fires the Modify
                // listener.
                resourceNameField.setText(getProject().getName());
                first = false;
                validateControls();
            }
        }
    }

    /**
     * Creates a new file resource in the selected project folder and with the
     * selected name.
     * <p>
     * In normal usage, this method is invoked after the user has pressed Finish
     * on the wizard; the enablement of the Finish button implies that all
     * controls on the pages currently contain valid values.
     * </p>
     * 
     * @return the created file resource, or <code>null</code> if the file was
     *         not created
     */
    public IFile createNewFile() {
        // The handle is fixed before the operation runs, so the returned file is the one the
        // operation was given.
        IFile newFileHandle = computeFile();
        IRunnableWithProgress op = new IRunnableWithProgress() {
            public void run(IProgressMonitor monitor) {
                // Null link location and null contents give an ordinary empty file.
                CreateFileOperation op = new CreateFileOperation(newFileHandle,
                        null, null,
                        IDEWorkbenchMessages.WizardNewFileCreationPage_title);
                try {
                    // Runs through the workbench operation history so the creation can be undone;
                    // the UI info adapter lets it prompt against this page's shell.
                    PlatformUI
                            .getWorkbench()
                            .getOperationSupport()
                            .getOperationHistory()
                            .execute(op, monitor,
                                    WorkspaceUndoUtil.getUIInfoAdapter(getShell()));
                } catch (final ExecutionException e) {
                    // The runnable is forked off the UI thread, so dialogs are opened with
                    // syncExec on the display thread. Execution failures are reported here and
                    // never reach the InvocationTargetException branch below.
                    getContainer().getShell().getDisplay().syncExec(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // A CoreException cause carries a status that ErrorDialog
                                    // shows in full; any other cause is logged and shown by its
                                    // message.
                                    if (e.getCause() instanceof CoreException) {
                                        ErrorDialog
                                                .openError(
                                                        getContainer().getShell(),
                                                        IDEWorkbenchMessages.WizardNewFileCreationPage_errorTitle,
                                                        null,// no special
                                                        // message
                                                        ((CoreException) e
                                                                .getCause())
                                                                .getStatus());
                                    } else {
                                        IDEWorkbenchPlugin.log(getClass(),
                                                "createNewFile()", e.getCause()); //$NON-NLS-1$
                                        MessageDialog
                                                .openError(
                                                        getContainer().getShell(),
                                                        IDEWorkbenchMessages.WizardNewFileCreationPage_internalErrorTitle,
                                                        NLS
                                                                .bind(IDEWorkbenchMessages.WizardNewFileCreationPage_internalErrorMessage,
                                                                        e
                                                                                .getCause()
                                                                                .getMessage()));
                                    }
                                }
                            });
                }
            }
        };

        // run the file creation operation
        try {
            // fork=true runs op on a background thread; cancelable=true lets the user cancel it
            // from the progress area.
            getContainer().run(true, true, op);
        } catch (InterruptedException e) {
            // Cancellation yields null, the documented "not created" result.
            return null;
        } catch (InvocationTargetException e) {
            // Reached for exceptions that escape op.run other than the ExecutionException handled
            // inside it.
            IDEWorkbenchPlugin.log(getClass(), "createNewFile()", e.getTargetException()); //$NON-NLS-1$
            MessageDialog
                    .openError(
                            getContainer().getShell(),
                            IDEWorkbenchMessages.WizardNewFileCreationPage_internalErrorTitle,
                            NLS.bind(IDEWorkbenchMessages.WizardNewFileCreationPage_internalErrorMessage, e
                                            .getTargetException().getMessage()));
            return null;
        }

        return newFileHandle;

    }


}

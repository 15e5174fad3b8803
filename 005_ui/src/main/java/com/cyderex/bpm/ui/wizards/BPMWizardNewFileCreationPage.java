/*
 * Wizard page that proposes a free file name and limits the container tree to business modeling
 * projects. The constructor takes the project from the current selection and probes computeFile
 * with growing numbered names until one names no existing file. validatePage and createFileHandle
 * reuse the same computeFile. A non-null file is therefore always placed in the fixed folderName
 * of the project that owns the chosen container, with the extension appended when missing.
 */
package com.cyderex.bpm.ui.wizards;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.ui.BusinessModelingNature;
import com.cyderex.commons.eclipse.core.resources.Workspaces;
import com.cyderex.commons.mf.ui.wizards.MFContainerContentProvider;
import com.cyderex.commons.mf.ui.wizards.MFWizardNewFileCreationPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;

/**
 * Standard main page for a wizard that creates a file resource.
 *
 */
class BPMWizardNewFileCreationPage extends MFWizardNewFileCreationPage {

    /**
     * Expected without a leading dot, since computeFile joins it as "." + extension.
     */
    public final String extension;
    /**
     * Project-relative folder that receives every computed file, whatever container inside the
     * project is chosen.
     */
    public final String folderName;
    
    public BPMWizardNewFileCreationPage(IStructuredSelection selection, String extension, String folderName, String defaultFileName) {
        super(BPMWizardNewFileCreationPage.class.getSimpleName(), selection);

        this.extension = extension;
        this.folderName = folderName;
        
        IProject prj = getCurrentSelectedProject();
        if (prj != null) {
            IPath prjPath = prj.getFullPath();

            // append an increasing counter until the file name is free
            int counter = 0;
            // Guard on the renaming loop: 9000 renames pass the check, and if "Name9000" also
            // exists the next check sees zero and throws IllegalStateException.
            int remainingLoops = 9000;
            String baseFileName = defaultFileName;
            for (;;) {
                // Probes under the project path, e.g. default "Process" with extension "bpm" tries
                // folderName/Process.bpm, then Process1.bpm, Process2.bpm and so on.
                IFile file = computeFile(prjPath, defaultFileName);
                // A null file means the path resolved to no project, so the current name is kept.
                if (file == null) {
                    break;
                }
                if (!file.exists()) {
                    break;
                }
                // The counter is appended to the base name, not to the previous candidate, so
                // names run base1, base2, not base12.
                defaultFileName = baseFileName + (++counter);
                
                Preconditions.checkState(remainingLoops-- > 0, "Loop occurred");
            }
        }
        // Also reached with no selected project, in which case the default name is used unchanged.
        setFileName(defaultFileName);
    }

    /**
     * Container tree filter: under the workspace only business modeling projects remain, and those
     * projects report no children, so only such projects can be picked; any other element has no
     * children.
     */
    protected MFContainerContentProvider createContainerContentProvider() {
        return new MFContainerContentProvider() {
            @Override
            public Object[] getChildren(Object element) {
                if (element instanceof IProject && BusinessModelingNature.isBusinessModelingProject((IProject)element)) {
                    return new Object[0];
                } else if (element instanceof IWorkspace) {
                    List<Object> children = new ArrayList<Object>(Arrays.asList(super.getChildren(element)));
                    for (Iterator<Object> i = children.iterator(); i.hasNext();) {
                        Object obj = i.next();
                        if (obj instanceof IProject && BusinessModelingNature.isBusinessModelingProject((IProject)obj)) {
                            continue;
                        }
                        i.remove();
                    }
                    return children.toArray();
                }
                return new Object[0];
            }
        };
    }

    protected boolean supportAdvancedControls() {
		return false;
    }

    @Override
    protected boolean validatePage() {
        // The extra checks run only when the base page already accepts its input, so the base
        // page's error message takes precedence.
        boolean valid = super.validatePage();
        if (valid) {
            IFile file = computeFile();
            if (file == null) {
                setErrorMessage("Invalid file");
                valid = false;
            } else if (file.exists()) {
                setErrorMessage(NLS.bind(IDEWorkbenchMessages.ResourceGroup_nameExists, getFileName()));
                valid = false;
            }
        }
        return valid;
    }

    /**
     * The path argument is ignored; the handle is rebuilt from the container and name fields so it
     * matches what validatePage checked.
     */
    protected IFile createFileHandle(IPath filePath) {
        return computeFile();
    }
 
    public IFile computeFile() {
        return computeFile(getContainerFullPath(), getFileName());
    }
    
    /**
     * Returns null when the path is not found in the workspace or belongs to no project, as the
     * workspace root does. Otherwise adds the extension unless present: "Order" becomes
     * folderName/Order.bpm, while "Order.bpm" is kept.
     */
    public IFile computeFile(IPath containerPath, String fileName) {
        IResource member = Workspaces.getRoot().findMember(containerPath);
        if (member == null) {
            return null;
        }
        IProject prj = member.getProject();
        if (prj == null) {
            return null;
        }
        if (!fileName.endsWith("." + extension)) {
            fileName = fileName + "." + extension;
        }
        return prj.getFolder(folderName).getFile(fileName);
    }
    
    public IProject getCurrentSelectedProject() {
        // Scans in selection order and stops at the first element that is, or adapts to, an
        // IResource; null if none does.
        for (Object object: getCurrentSelection().toArray()) {
            IResource selectedResource = null;
            if (object instanceof IResource) {
                selectedResource = (IResource) object;
            } else if (object instanceof IAdaptable) {
                selectedResource = (IResource) ((IAdaptable)object).getAdapter(IResource.class);
            }
            if (selectedResource != null) {
                return selectedResource.getProject();
            }
        }
        return null;
    }

}

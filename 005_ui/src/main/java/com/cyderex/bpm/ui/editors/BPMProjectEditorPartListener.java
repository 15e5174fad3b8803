/*
 * Watches workbench part events and workspace resource deltas for one BPM project editor. On
 * activation it either hands control to handleProjectEditorActivated or offers to reload a changed
 * file. After that, once per listener, it queues an explorer refresh of the edited file. On close
 * it releases the editor's task colors. The delta visitor keeps only changes inside the editor's
 * project and follows moves of BPM files and additions, removals and content changes of the edited
 * file. The static saveDirtyEditors gathers the project and its referenced projects and saves
 * their dirty editors, filtered by DIRTY_EDITOR_EVALUATOR.
 */
package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.model.BPMModelPersister;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.figures.TaskColorsManager;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.editors.AbstractMultiEditorPartListener;
import com.cyderex.commons.mf.ui.editors.MFEditorHelper;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;
import com.cyderex.commons.mf.ui.explorer.views.MFExplorerHelper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections.Predicate;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;

/**
 * The part listener associated with {@link BPMProjectEditor}.
 */
public class BPMProjectEditorPartListener extends AbstractMultiEditorPartListener {
    /**
     * Evaluator of dirty editors that must be displayed when performing a save on models.
     */
    public static final Predicate DIRTY_EDITOR_EVALUATOR = new Predicate() {
        // True only for an IFile whose project-relative path is not a BPM file name. BPM diagram
        // files and every non-file object are left out of the dirty-editor list shown on save.
        @Override
        public boolean evaluate(Object object) {
        	if( object instanceof IFile
        		&& !BPMModelPersister.isBPMFileName( ((IFile)object).getProjectRelativePath().toString())
        	){
        		return true;
        	}
        	return false;
        }
    };

    // flag per il refresh
    private boolean alreadyRefreshed = false;
    
    /**
     * @param editor
     */
    public BPMProjectEditorPartListener(MFMultiEditor editor) {
        super(editor);
    }

    /**
     * Asks for the outline to be shown automatically for this editor.
     */
    public boolean enableOutlineAutoShowing() {
        return true;
    }
    
    @SuppressWarnings({ "restriction" })
    public void partActivated(IWorkbenchPartReference partRef) {
        // getPart(false) does not restore the part; if the part is not instantiated it returns
        // null, which never matches editor.
        IWorkbenchPart editorPart = partRef.getPart(false);
        if(editorPart==editor){
            // When this returns true the method exits at once, skipping both the reload prompt and
            // the explorer refresh.
            if(handleProjectEditorActivated()){
                return;
            }else if(editorFileChanged()){
                handleProjectFileChanged("The BPM model file has been changed.\nDo you want to load the changes?");
            }
               
            try {
                // refreshes the editor file in the explorers only once
                if(!alreadyRefreshed) {
                	// Only file inputs have a workspace file to refresh; any other input gives
                	// null and no refresh is queued.
                	IEditorInput editorInput = getMultiEditor().getEditorInput();
                	IFile file = editorInput instanceof IFileEditorInput ? ((IFileEditorInput) editorInput).getFile(): null;
                	if (file != null && file.exists()) {
                		// The refresh is deferred to the UI thread through asyncExec. A failure
                		// inside it is logged, not thrown.
                		Display.getDefault().asyncExec(new Runnable(){
                			public void run() {
                				try {
                					MFExplorerHelper.refresh(
                							new IResource[]{file},
                							true,
                							MFExplorerHelper.findMFExplorerIds());
                				} catch (Throwable t) {
                					Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
                				}
                			}
                		});
                	}
                	
                	// Set even when the file was null or missing, so the refresh is tried at most
                	// once for the life of this listener.
                	alreadyRefreshed = true;
                }
            }catch(Throwable ex){
                Logs.logError(ex, BPMUIPlugin.getDefault().getBundle());
            }
        }
    }
    
    @Override
    public void partClosed(IWorkbenchPartReference partRef) {
        if(partRef.getPart(false)==editor){
            // The task colors kept for this editor are released before the superclass handles the
            // close.
            TaskColorsManager.getDefault().dispose((MFMultiEditor) editor);
        }
        super.partClosed(partRef);
    }
    
    protected void handleSaved(Set<IFile> changedResources, IProject project){
        // Every changed file from the save is refreshed, with the flag set to true.
        refreshChangedResources(changedResources, true);
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.core.resources.IResourceDeltaVisitor#visit(org.eclipse.core.resources.IResourceDelta)
     */
    public boolean visit(IResourceDelta delta) throws CoreException {
        // Returning false stops the visitor from walking into children.
        if (delta == null) {
            return false;
        }

        int kind = delta.getKind();
        int flags = delta.getFlags();
        // Ignore marker changes
        if ((IResourceDelta.MARKERS & flags) != 0) {
            return false;
        }

        IResource resource = delta.getResource();
        if (resource == null) {
            return false;
        } else if (resource instanceof IWorkspaceRoot) {
            // Continue
            return true;
        }

        IProject prj = resource.getProject();
        // Projects are compared by identity, so deltas from any other project are pruned.
        if(prj != project){
            return false;
        }
        
        // Folders and projects are descended into so their files are reached.
        if (resource instanceof IContainer) {
        	return true;
        } else if (resource instanceof IFile) {
            IFile file = (IFile)resource;
            if (BPMModelPersister.isBPMFileName(file.getName())) {
                // the BPM file has been moved or renamed
                if ((kind & IResourceDelta.REMOVED) != 0 && (IResourceDelta.MOVED_TO & flags) != 0) {
                    setNewEditorFilePath(delta.getMovedToPath(), null);
                    return false;
                }
            }

            // The added, removed and content cases are checked one after another, so a single
            // delta can match more than one of them.
            if(file.equals(editorFile)){
                if(IResourceDelta.ADDED == (kind & IResourceDelta.ADDED)){
                    if(!editorFileChanged()){
                        // When the file is not reported as changed, the current editorFilePath is
                        // applied again through setNewEditorFilePath.
                        setNewEditorFilePath(editorFilePath, null);
                    }
                }
                
                if(IResourceDelta.REMOVED == (kind & IResourceDelta.REMOVED)){
                    if(!editorFileChanged()){
                        setNewEditorFilePath(editorFilePath, null);
                    }
                }
                
                if(IResourceDelta.CONTENT == (flags & IResourceDelta.CONTENT)){
                    if(!editorFileChanged()){
                        setNewEditorFilePath(editorFilePath, null);
                    }
                    
                    // A content change always queues the file for refresh, whether or not the
                    // editor file was marked changed.
                    addElementToRefresh(file);
                }
            }
            // Files have no children to visit.
            return false;
        }
        
        return false;
    }
    
    /**
     * Tries to save all the currently open dirty editors of the project of the given BPM
     * project and of its referenced projects.
     * @param bpmProject
     * @param escludeBPMProject 
     * @return true if the editors were successfully saved
     */
    public static boolean saveDirtyEditors(IBPMProject bpmProject, boolean escludeBPMProject){
        // With no backing file there is nothing to save, so success is reported.
        IFile projectFile = MFPlugin.getDefault().getFile(bpmProject);
        if(projectFile==null)
            return true;
        
        final IProject project = projectFile.getProject();
        if(project==null)
            return true;
        
        // The set drops a project that also appears among the referenced projects.
        Set<IProject> projects = new HashSet<>();
        projects.add(project);
        final IProject[] referencedProjects = MFPlugin.getDefault().getReferencedProjects(bpmProject);
        if(referencedProjects != null){
            projects.addAll(Arrays.asList(referencedProjects));
        }

        // The predicate decides which dirty files are shown to the user.
        return MFEditorHelper.saveDirtyEditors(projects, escludeBPMProject, DIRTY_EDITOR_EVALUATOR);
    }
}

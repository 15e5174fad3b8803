/*
 * Caches the BPM diagram files of a project, keyed by the uuid each diagram declares. One shared
 * instance listens for model path changes and drops the cached entry for the affected workspace
 * file. isAffected limits the cache to files in a Processes folder at the project root or one
 * level below it. readIds supplies each file's uuid, and createMFCachedResource wraps files in
 * sortable entries. The uuid comes from an already loaded model when there is one, otherwise from
 * a fast line scan of the file, and failing that from loading the model.
 */
package com.cyderex.bpm.core;

import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFModelResourcesInfo;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.resources.MFCachedResource;
import com.cyderex.commons.startup.commons.MFDebugHelper;
import com.cyderex.commons.startup.commons.resources.AbstractMFResourceCache;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.LineIterator;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

public final class DiagramsResourceCache extends
        AbstractMFResourceCache<IBPMProject, DiagramsResourceCache.DiagramCachedResource> {
    
    public static final class DiagramCachedResource extends MFCachedResource<IBPMProject>
            implements Comparable<DiagramCachedResource>{

        public DiagramCachedResource(IFile file) {
            super(file, "bpm", IBPMProject.class); //$NON-NLS-1$
        }
        
        public final String getMainId() {
            return doGetMainId();
        }

        /**
         * Orders entries by file name, ignoring case, e.g. "a.bpm" before "B.bpm".
         */
        public int compareTo(DiagramCachedResource o) {
            return getFile().getName().compareToIgnoreCase(o.getFile().getName());
        }

    }
    
    /**
     * Read once when the class initializes; it only triggers a trace line in the constructor.
     */
    public static boolean ENABLE_TEST = "true".equalsIgnoreCase(System.getProperty(//$NON-NLS-1$
            "TestBug2932")); //$NON-NLS-1$
    
    public static final DiagramsResourceCache INSTANCE = new DiagramsResourceCache();
    
    private DiagramsResourceCache() {
        super("bpm"); //$NON-NLS-1$
        
        MFPlugin.getDefault().addMFModelResourceInfoLister(new MFModelResourcesInfo.IMFModelResourceInfoLister() {
            
            public void modelsByPathChanged(MFModelResourcesInfo.ModelsByPathChangedEvent event) {
                try {
                    IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(event.path));
                    // Resolves the event path against the workspace root and drops that file's
                    // entry; any Throwable goes to catchException, so the listener does not throw.
                    invalidCachedResourceByFile(file);
                } catch (Throwable t) {
                    catchException(t);
                }
                
            }
        });

        if (ENABLE_TEST) {
            MFDebugHelper.printOutTraceLine(
                new StringBuilder("Remove system property 'TestBug2932'") //$NON-NLS-1$
                    .append(MFDebugHelper.MULTI_SPACE).toString());
        }
    }
    
    @Override
    protected boolean isAffected(IFile resource) {
        if (!super.isAffected(resource)) {
            return false;
        }
        
        IContainer folder = resource.getParent();
        if (folder == null) {
            return false;
        }
        
        // Accepts /P/Processes/a.bpm directly; for /P/Processes/sub/a.bpm the parent sub is
        // skipped, and its own parent must be a folder named Processes.
        if (!"Processes".equals(folder.getName())) {
            folder = folder.getParent();
            if (!(folder instanceof IFolder && "Processes".equals(folder.getName()))) {
                return false;
            }
        }
        
        IProject project = resource.getProject();
        // The Processes folder must sit at the project root: /P/x/Processes/a.bpm fails here
        // because its parent is x, not P.
        if (folder != null && project.equals(folder.getParent())) {
            return true;
        }
        
        return false;
    }
    
    protected CachedResourceIds readIds(IFile resource) {
        String projectUUID = readDiagramUUID(resource);
        return new CachedResourceIds(projectUUID);
    }
    
    private String readDiagramUUID(IFile resource) {
        return doReadDiagramUUID(resource);
    }

    public static String doReadDiagramUUID(IFile resource) {
        String line;
        
        // A model the plugin already holds is used directly, which skips reading the file.
        IMFRootElement mfRoot = MFPlugin.getDefault().getModel(resource);
        if (mfRoot != null) {
            return mfRoot.valueOf("@uuid"); //$NON-NLS-1$
        } else {
            InputStream in = null;
            try {
                in = resource.getContents();
                LineIterator it = IOUtils.lineIterator(in, resource.getCharset());
                while (it.hasNext()) {
                    // Example: <BPMProject name="d" uuid="u1"> leaves ="u1"> after the last uuid,
                    // and then u1 between the first pair of quotes.
                    line = StringUtils.defaultString(it.nextLine()).trim();
                    if (line.startsWith("<BPMProject ")) { //$NON-NLS-1$
                        line = StringUtils.substringAfterLast(line, "uuid"); //$NON-NLS-1$
                        line = StringUtils.substringBetween(line, "\""); //$NON-NLS-1$
                        if (!StringUtils.isBlank(line)) {
                            return line;
                        }
                        // A blank uuid on the root element ends the scan, and the model is loaded
                        // instead.
                        break;
                    }
                    // Stops the scan at the first Pool element, which limits how much of the file
                    // is read.
                    if (line.startsWith("<Pool ")) { //$NON-NLS-1$
                        break;
                    }
                }
            } catch (Throwable t) {
                // fast inspection failed: fall back to loading the model
            } finally {
                IOUtils.closeQuietly(in);
            }
            
            Exception ex = new Exception(
                    new StringBuilder("uuid not found parsing the following file '") //$NON-NLS-1$
                        .append(resource).append("' by the fast inspection").toString()); //$NON-NLS-1$
            Logs.logWarning(ex, BPMCorePlugin.getDefault().getBundle());
            
            // Reached only when the fast scan returned nothing: a warning is logged first, then
            // the model is loaded or created to read the uuid.
            mfRoot = MFPlugin.getModelOrCreate(resource, "bpm"); //$NON-NLS-1$
            if (mfRoot != null) {
                return mfRoot.valueOf("@uuid"); //$NON-NLS-1$
            }
            ex = new Exception(
                    new StringBuilder("The following file '") //$NON-NLS-1$
                    .append(resource).append("' has no ") //$NON-NLS-1$
                    .append("uuid").toString()); //$NON-NLS-1$
            Logs.logWarning(ex, BPMCorePlugin.getDefault().getBundle());
        }
        
        // Null when neither the fast scan nor the model yields a uuid.
        return null;
    }
    
    @Override
    protected DiagramCachedResource createMFCachedResource(IFile resource) {
        return new DiagramCachedResource(resource);
    }
    
}

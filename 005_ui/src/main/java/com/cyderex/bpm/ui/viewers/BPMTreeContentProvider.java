/*
 * Builds the whole tree for one project at construction time, depth first, and caches each
 * element's children and parent in maps that getChildren and getParent only read. A project's
 * children are its diagram resources sorted case-insensitively, followed by its version folders
 * under "Processes". A diagram file loads its model from the diagrams cache and is registered
 * under the model's "@uuid" value. Only the first file seen for a uuid is expanded, and its
 * children are the pool's children. A later file with the same uuid, or a file the cache cannot
 * resolve, becomes a leaf.
 */
package com.cyderex.bpm.ui.viewers;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.core.DiagramsResourceCache;
import com.cyderex.bpm.model.IAssociatedEventsHolder;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMNodesContainer;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.editors.BusinessCollectionHelper;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.startup.commons.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ViewerFilter;

public class BPMTreeContentProvider extends DefaultBPMTreeContentProvider {
    public final Object root;
    /**
     * Maps each element to its children; filled by fillMap, and by getChildren for elements not
     * reached during construction.
     */
    private final Map<Object, Object[]> map = new HashMap<Object, Object[]>();
    /**
     * Maps each child to its parent; a child reached from two parents keeps the one visited last.
     */
    private final Map<Object, Object> parents = new HashMap<Object, Object>();
    private final BusinessCollectionHelper.DiagramCollection diagramCollection = new BusinessCollectionHelper.DiagramCollection();
    /**
     * Maps a project uuid to the first file and model registered under it.
     */
    private final Map<String, Pair<IFile, IBPMProject>> prjMaps = new HashMap<String,Pair<IFile,IBPMProject>>();

    public BPMTreeContentProvider(final ViewerFilter viewerFilter, final IProject project) {
        super(viewerFilter);
        root = project;
        fillMap(root);
    }
    
     /**
      * A null result marks a leaf that is not stored; an empty array is stored like any other
      * result. The check throws if the same element is reached twice, for example one object
      * listed under two parents.
      */
     private void fillMap(final Object element) {
        final Object[] children = computeChildren(element);
        if (children == null) {
            return;	
        }
        Preconditions.checkState(!map.containsKey(element));
        map.put(element, children);
        for (final Object child : children) {
         parents.put(child, element);
         fillMap(child);
        }
    }
    
    private Object[] computeChildren(final Object element) {
        List<Object> children = new ArrayList<Object>();
        if (element instanceof IContainer) {
            final Object[] diagrams = diagramCollection.treeContentProvider.getChildren(element);
            if (!ArrayUtils.isEmpty(diagrams)) {
                children.addAll(Arrays.asList(diagrams));
            }        	
            // The sort runs before the version folders are appended, so diagrams are ordered among
            // themselves and the folders follow, ordered separately.
            Collections.sort(children, BPMHelper.OBJECT_IGNORECASE_COMPARATOR);
            if (element instanceof IProject) {
                final IFolder processesFolder = ((IProject)element).getFolder("Processes");
                if (processesFolder.exists()) {
                    final List<IFolder> vFolders = new ArrayList<IFolder>();
                    try {
                        final IResource[] members = processesFolder.members();
                        for (final IResource res : members) {
                            // Only direct subfolders of "Processes" whose names start with "v"
                            // count as version folders.
                            if (res instanceof IFolder && res.getName().startsWith("v")) {
                                vFolders.add((IFolder)res);
                            }
                        }
                    } catch (final CoreException e) {}
                    Collections.sort(vFolders, BPMHelper.OBJECT_IGNORECASE_COMPARATOR);
                    children.addAll(vFolders);
                }
            }
            // Any container other than a project returns just its diagram entries.
            return children.toArray();
        }
        
        if (element instanceof IFile) {
            final IFile file = (IFile)element;
            final DiagramsResourceCache.DiagramCachedResource cachedRes = (DiagramsResourceCache.DiagramCachedResource)DiagramsResourceCache.INSTANCE.getCachedResourceByFile(file);
            final IBPMProject bpmPrj = cachedRes!=null ? (IBPMProject)cachedRes.getModel() : null;
            // With the cache test flag on, compares the string form of the older lookup with the
            // cached model and logs a mismatch; the result is unchanged either way.
            if (DiagramsResourceCache.ENABLE_TEST) {
               final IBPMProject oldBPMProject = BPMHelper.oldGetBPMProject(file);
               if (!String.valueOf(oldBPMProject).equals(String.valueOf(bpmPrj))) {
                   Logs.logError(new RuntimeException("Different content"), BPMUIPlugin.getDefault().getBundle());
               }
            }
            if (bpmPrj == null) {
                return null;
            }
            final String prjUIID = bpmPrj.valueOf("@uuid");
            
            if (prjMaps.get(prjUIID)==null){
                prjMaps.put(prjUIID, new Pair<IFile, IBPMProject>(file, bpmPrj));
                // The file's children are those of its pool: the lanes plus the pool's
                // FlowConnector elements. The pool itself does not get a node.
                return computeChildren(bpmPrj.getPool());
            }             
            else {
                // handle open the same project
                return null;
            }    
        }
        
        // Only one branch of this chain applies, so an element matching more than one interface
        // takes the first. Lanes additionally get their measurements below.
        if (element instanceof IPool) {
            children.addAll(((IPool)element).getLaneList());
        } else if (element instanceof IBPMNodesContainer) {
            children.addAll(((IBPMNodesContainer)element).getBPMNodeList());
            children.addAll(((IBPMNodesContainer)element).getGroupList());
        } else if (element instanceof IAssociatedEventsHolder) {
            children.addAll(((IAssociatedEventsHolder)element).getAssociatedEventList());
        }
        if (element instanceof ILane) {
            children.addAll(((ILane)element).getAllGraphMeasurementList());
        }
        // Any element that reaches this line is cast to IBPMElement; any other type throws
        // ClassCastException.
        children.addAll(((IBPMElement)element).selectElements("FlowConnector"));
        return children.toArray();
    }


    @Override
    public Object[] getChildren(final Object element) {
        Object[] children = map.get(element);
        if (children==null) {
            children = ArrayUtils.EMPTY_OBJECT_ARRAY;
            map.put(element, children);
        }
        return children;
    }

    @Override
    public Object getParent(final Object element) {
        return parents.get(element);
    }
    
    /**
     * Returns null when no file was registered under that uuid.
     */
    public Pair<IFile, IBPMProject> getBPMProjectPairByUUID(final String prjUUID) {
        return prjMaps.get(prjUUID);
    }
}

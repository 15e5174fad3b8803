/*
 * Builds a read-only snapshot of business model files in the workspace and serves it as a JFace
 * tree with three levels: the workspace, its business-modeling projects, then the files found
 * under one named top-level folder of each project. The constructor does all the scanning once. It
 * passes the matched files through a pluggable extracter and records each container's child array
 * plus a child-to-parent map. The nested tree content provider only reads those maps. Subclasses
 * fix the folder and the extension, one for diagrams and one for signals.
 */
package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.ui.BusinessModelingNature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class BusinessCollectionHelper {
	
	public static abstract class AbstractBusinessCollection {
		public final IWorkspace workspace;
		private final IProject[] projects;
		/**
		 * Children per container: each collected project and each version folder maps to the array
		 * its extracter returned.
		 */
		private final Map<IContainer, Object[]> contentMap;
		/**
		 * Reverse of contentMap: each extracted element maps to the project or version folder it
		 * was listed under, and a later put for an equal element wins.
		 */
		private final Map<Object, IContainer> parentMap;
		public final _TreeContentProvider treeContentProvider;
		
		/**
		 * A non-null exactFileName overrides fileExt, and a null extracter yields plain file
		 * arrays. The workspace is read only here, so later resource changes need a new instance.
		 */
		public AbstractBusinessCollection(Set<IFile> filesToSkip, boolean sorting, String parentFolderName, String fileExt, String exactFileName, _Extracter extracter) {
			// fall back to the default extracter
			if (extracter == null) {
				extracter = _Extracter.DEFAULT;
			}
			
			// get workspace
			this.workspace = ResourcesPlugin.getWorkspace();

			// get project definitions
			Map<IContainer, Object[]> contentMapTemp = new HashMap<IContainer, Object[]>();
			Map<Object, IContainer> parentMapTemp = new HashMap<Object, IContainer>();
			for (IProject project : workspace.getRoot().getProjects()) {
				if (BusinessModelingNature.isBusinessModelingProject(project)) {
					List<IFile> files = new ArrayList<IFile>();
					Set<IFolder> versionFolders = new HashSet<IFolder>();
					try {
						// The folder is resolved relative to the project; if it is missing or is a
						// file, nothing is collected for this project.
						IResource parentFolder = project.findMember(parentFolderName);
						if (parentFolder instanceof IContainer) {
							for (IResource res : ((IContainer) parentFolder).members()) {
								// Only direct members are examined: getFiles matches a single file
								// and returns an empty list for folders, so subfolders add nothing
								// here.
								files.addAll(getFiles(res, filesToSkip, exactFileName, fileExt));
								// Version subfolders are gathered only when the parent folder is
								// "Processes", and only for folders whose names start with "v",
								// e.g. Processes/v2.
								if (((res instanceof IFolder && ("Processes".equals(parentFolderName) && res.getName().startsWith("v")))))
									versionFolders.add((IFolder) res);
							}
						}
						
						// A project with no matching top-level files gets no entry and therefore
						// is not listed among the project roots.
						if (!files.isEmpty()) {
							Object[] contents = extracter.extractContents(files, sorting);
							if (contents != null) {
								contentMapTemp.put(project, contents);
								for (Object child : contents) {
									parentMapTemp.put(child, project);
								}
							}
						}
						
						// get versions
						if (!versionFolders.isEmpty()) {
							for (IFolder folder : versionFolders) {
								List<IFile> vFiles = new ArrayList<IFile>();
								for (IResource res : folder.members()){
									vFiles.addAll(getFiles(res, filesToSkip, exactFileName, fileExt));										
								}
								// Unlike the top level, this runs even when vFiles is empty; the
								// default extracter then stores an empty array for the folder.
								Object[] contents = extracter.extractContents(vFiles, sorting);
								if (contents != null) {
									contentMapTemp.put(folder, contents);
									for (Object child : contents) {
										parentMapTemp.put(child, folder);
									}
								}
							}
						}
					} catch (CoreException cex) {
						// A CoreException abandons the rest of this project, but entries already
						// put into the temporary maps stay.
						continue; // ignore invalid files
					}
				}
			}

			// initialize fields
			List<IProject> projectList = new ArrayList<IProject>();
			// Only IProject keys become roots; version folders are keys too but are never returned
			// as a project's children.
			for (IContainer container : contentMapTemp.keySet()) {
				if (container instanceof IProject)
					projectList.add((IProject) container);
			}
			if (sorting) {
				Collections.sort(projectList, BPMHelper.OBJECT_IGNORECASE_COMPARATOR);
			}
			this.projects = projectList.toArray(new IProject[0]);
			// The maps are wrapped read-only so the provider cannot alter the snapshot.
			this.contentMap = Collections.unmodifiableMap(contentMapTemp);
			this.parentMap = Collections.unmodifiableMap(parentMapTemp);
			this.treeContentProvider = new _TreeContentProvider(this);
		}
	
		/**
		 * Extracts the files
		 * 
		 * @param res
		 *            the resource to be check in order to extract (sub)files
		 * @param filesToSkip
		 *            the files that must be skipped
		 * @param exactFileName
		 *            the name of the file to be extracted
		 * @param fileExt
		 *            the extension of the file to be extracted
		 * 
		 * @return the list of files
		 */
		private List<IFile> getFiles(IResource res, Set<IFile> filesToSkip, String exactFileName, String fileExt) {
			// With fileExt "bpm", order.bpm matches and order.bpm.bak does not. When both
			// exactFileName and fileExt are null, nothing matches.
			List<IFile> result = new ArrayList<IFile>();
			if (res instanceof IFile && (filesToSkip == null || !filesToSkip.contains(res))) {
				IFile file = (IFile) res;
				if (exactFileName != null) {
					if (file.getName().equals(exactFileName)) {
						result.add(file);
					}
				} else if (fileExt != null && file.getName().endsWith("." + fileExt)) {
					result.add(file);
				}
			}
			return result;
		}
		
		/**
		 * Returns the children.
		 * 
		 * @return the children
		 */
		public final Set<Object> getChildren() {
			// Flattens the arrays of projects and version folders alike; equal elements collapse
			// into one.
			Set<Object> set = new HashSet<Object>();
			for (Object[] subSet : contentMap.values()) {
				if (subSet != null) {
					for (Object obj : subSet) {
						set.add(obj);
					}					
				}
			}
			return set;
		}
		
		/**
		 * Holds only the owning collection, which is why dispose and inputChanged have nothing to
		 * do.
		 */
		public static final class _TreeContentProvider implements ITreeContentProvider {
			public final AbstractBusinessCollection cache;
			
			private _TreeContentProvider(AbstractBusinessCollection cache) {
				this.cache = cache;
			}
			
			public boolean isEmpty() {
				return !hasChildren(cache.workspace);
			}

			@Override
			public Object[] getChildren(Object parentElement) {
				// Identity comparison: only the exact workspace instance read in the constructor
				// yields the project roots.
				if (parentElement == cache.workspace) {
					return cache.projects;
				} else if (parentElement instanceof IProject) {
					// Returns the stored array itself, or null for a project without an entry.
					return cache.contentMap.get((IProject) parentElement);
				} else if (parentElement instanceof IFolder) {
					return cache.contentMap.get((IFolder) parentElement);
				} else {
					if (cache.contentMap.values().contains(parentElement)) {
						return new Object[0];
					}						
				}
				return new Object[0];
			}

			@Override
			public Object getParent(Object element) {
				if (element instanceof IProject) {
					return cache.workspace;
				} else {
					// An element not listed under any container gives null.
					return element != null ? cache.parentMap.get(element) : null;
				}
			}

			@Override
			public boolean hasChildren(Object element) {
				// Derived from getChildren, so the workspace has children exactly when at least
				// one project was collected.
				if (getChildren(element).length > 0) {
					return true;
				} else {
					return false;
				}
			}
			
			@Override
			public Object[] getElements(Object inputElement) {
				// The viewer input is treated as a parent, so using the workspace as input shows
				// the project roots.
				return getChildren(inputElement);
			}

			@Override
			public void dispose() {}
			@Override
			public void inputChanged(Viewer viewer, Object oldInput,Object newInput) {}	
		}

		/**
		 * Turns one container's matched files into its tree children; returning null leaves that
		 * container without an entry.
		 */
		interface _Extracter {
			public static final _Extracter DEFAULT = new _Extracter() {
				@Override
				public Object[] extractContents(Collection<IFile> files, boolean sorting) {
					// Copies into a new list so that sorting leaves the caller's collection
					// untouched; the result is an IFile[] typed as Object[].
					List<IFile> list = new ArrayList<IFile>(files);
					if (sorting) {
						Collections.sort(list, BPMHelper.OBJECT_IGNORECASE_COMPARATOR);
					}
					return list.toArray(new IFile[0]);
				}
			};
			public Object[] extractContents(Collection<IFile> files, boolean sorting);
		}
	}
	
	public static final class DiagramCollection extends AbstractBusinessCollection {
		
		public DiagramCollection() {
			// No skipped files, unsorted.
			this(null, false);
		}
		
		public DiagramCollection(Set<IFile> filesToSkip, boolean sorting) {
			// Reads .bpm files from Processes, the only folder name that also triggers
			// version-subfolder scanning.
			super(filesToSkip, sorting, "Processes", "bpm", null, null);
		}
	}
	
	public static final class SignalCollection extends AbstractBusinessCollection {
		
		public SignalCollection() {
			this(null, false);
		}
		
		public SignalCollection(Set<IFile> filesToSkip, boolean sorting) {
			// Reads .signal files from Signals; this folder name never triggers version-subfolder
			// scanning.
			super(filesToSkip, sorting, "Signals", "signal", null, null);
		}
	}
}

/*
 * Supplies tree children for the BPM explorer, with special lists for the workspace root, working
 * sets, java.io.File directories and business modeling projects. It also expands each .bpm diagram
 * under Processes into its pool, and the pool into its lanes. getChildren first asks
 * getCustomChildren, which recomputes diagram nodes through computeCustomChildren and caches them
 * per parent in customNodes. The other cases run only when no custom list applies.
 */
package com.cyderex.bpm.ui.explorer.views;

import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.core.DiagramsResourceCache;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.BusinessModelingNature;
import com.cyderex.bpm.ui.editors.BPMProjectEditor;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.explorer.views.MFExplorerContentProvider;
import com.cyderex.commons.mf.ui.explorer.views.MFExplorerHelper;
import com.cyderex.commons.mf.ui.explorer.views.MFExplorerView;
import com.cyderex.commons.mf.ui.explorer.views.OtherWorkingSetGroupNode;
import com.cyderex.commons.startup.commons.MFDebugHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.PlatformUI;

public final class BPMExplorerContentProvider extends MFExplorerContentProvider {

	/**
	 * Holds the last custom child list per parent element. The list is reused when a recomputation
	 * yields an equal list, and the entry is removed when the parent no longer has custom
	 * children.
	 */
	private final Map<Object, List<?>> customNodes = 
		new HashMap<Object, List<?>>();
	
	public BPMExplorerContentProvider(MFExplorerView explorerView) {
		super(explorerView);
	}

	/**
	 * Returns the pool node for a diagram file, lane nodes for a pool node, or null for anything
	 * else; categories count up from 0 in list order. Any throwable along the way replaces the
	 * result with one error node that shows the throwable's message.
	 */
	private List<?> computeCustomChildren(Object parentElement) {
		List<BPMExplorerCustomNode> list = new ArrayList<BPMExplorerCustomNode>();
		int cat = 0;
		IFile file = null;
		try {
			if(parentElement instanceof IFile) {
				file = (IFile) parentElement;
				// A zero-length file yields null, so getChildren falls back to its other cases for
				// it.
				if(file.getLocation().toFile().length() <= 0) {
					// avoid to check empty files
					return null;
				}
				if(isDiagramFile(file)) {
					IBPMProject bpmProject = null;
					try {
						bpmProject = BPMHelper.readBPMProject(file);
					} catch (Throwable e) {
						// A read failure is only traced. The list then stays empty and is returned
						// as is, so the file shows no children rather than an error node.
						MFDebugHelper.printOutTraceLine();
					}
					if(bpmProject != null) {
						list.add(new BPMExplorerCustomNode(bpmProject.getPool(), cat, file));
						cat++;
					}
					return list;
				}
			} else if (parentElement instanceof BPMExplorerCustomNode) {
				BPMExplorerCustomNode node = (BPMExplorerCustomNode)parentElement;
				file = node.editorFile;
				IMFElement mfElement = node.getMFElement();
				if(mfElement instanceof IPool) {
					for (ILane lane : ((IPool)mfElement).getGraphLaneList()) {
						list.add(new BPMExplorerCustomNode(lane, cat, file));
						cat++;
					}
					return list;
				}
			}
		} catch(Throwable e) {
			if(MFDebugHelper.ENABLED) {
				e.printStackTrace();
			}
			list.clear();
			list.add(new BPMExplorerCustomNode(e, 0, file));
			return list;
		}
		return null;
	}
	
	/**
	 * Returns null for a null parent or when no custom children apply. If the new list equals the
	 * cached one, it returns the cached list, so the tree keeps the same node objects; otherwise
	 * it stores and returns the new list.
	 */
	private List<?> getCustomChildren(Object parentElement) {
		if(parentElement == null)
			return null;
		
		List<?> newChildren = computeCustomChildren(parentElement);
		List<?> currentChildren = customNodes.get(parentElement);
		if(currentChildren != null && newChildren == null) {
			customNodes.remove(parentElement);
			return newChildren;
		} else if (!ObjectUtils.equals(currentChildren, newChildren)) {
			customNodes.put(parentElement, newChildren);
			return newChildren;
		}
		return currentChildren;
	}
	
	public Object[] getChildren(Object parentElement) {
		List<?> customChildren = getCustomChildren(parentElement);
		if (customChildren != null) {
			return customChildren.toArray();
		}
		
		if (parentElement instanceof IWorkspaceRoot) {

			// With working sets shown, the root lists every workbench working set, followed by the
			// single group node for projects that belong to none of them.
			if (isShowWorkingSets()) {
				List<Object> workingSets = new ArrayList<Object>();
				for (IWorkingSet workingSet : PlatformUI.getWorkbench()
						.getWorkingSetManager().getWorkingSets()) {
					workingSets.add(workingSet);
				}
				workingSets.add(OtherWorkingSetGroupNode.INSTANCE);
				return workingSets.toArray();
				
			} else {
				return super.getChildren(parentElement);
			}
			
		} else if (parentElement instanceof OtherWorkingSetGroupNode) {
				
				return MFExplorerHelper.getOtherProjects().toArray();
				
		} else if (parentElement instanceof IWorkingSet) {
			
			IWorkingSet set = (IWorkingSet)parentElement;
			IAdaptable[] elements = set.getElements();
			List<IProject> projects = new ArrayList<IProject>();
			for (IAdaptable element : elements) {
				if (element != null) {
					IProject project = (IProject)element.getAdapter(IProject.class);
					if (project != null) {
						projects.add(project);
					}
				}
			}
			return projects.toArray();
			
		} else if (parentElement instanceof File) {
			File[] files = ((File)parentElement).listFiles(FILE_FILTER);
			// listFiles returns null when the path is not a readable directory; the empty array
			// keeps null away from the viewer.
			if (files == null) {
				return ArrayUtils.EMPTY_OBJECT_ARRAY;
			} else {
				return files;
			}

		} else if(parentElement instanceof IProject && BusinessModelingNature.isBusinessModelingProject((IProject)parentElement)) {
			Object[] children = super.getChildren(parentElement);

			if(children == null)
				children = new Object[0];

			// getFolder returns a handle even for a folder that does not exist yet. Processes and
			// Signals are therefore always listed under a business modeling project, appended only
			// when the base children lack them.
			IResource processesFolder = ((IProject)parentElement).getFolder("Processes");
			if (!ArrayUtils.contains(children, processesFolder)) {
				children = ArrayUtils.addAll(children, new Object[] { processesFolder });
			}
			IResource signalsFolder = ((IProject)parentElement).getFolder("Signals");
			if (!ArrayUtils.contains(children, signalsFolder)) {
				children = ArrayUtils.addAll(children, new Object[] { signalsFolder });
			}

			return children;
		}
		return super.getChildren(parentElement);
	}
	
	/**
	 * Accepts only .bpm files whose parent folder sits directly under an existing business
	 * modeling project. For example, P/Processes/order.bpm passes, while P/Processes/pkg/order.bpm
	 * fails at the project check because its grandparent is the Processes folder.
	 */
	public static final boolean isDiagramFile(IResource res) {
		if(!(res instanceof IFile))
			return false;
	
		IFile file = (IFile)res;
	
		if(!"bpm".equals(file.getFileExtension())) 
			return false;
	
		IContainer parent = file.getParent();
	
		if(!(parent instanceof IFolder))
			return false;
	
		if (!parent.getName().equals("Processes")
				&& !parent.getParent().getName().equals("Processes")) {
			return false;
		}
	
		parent = parent.getParent();
	
		if(!(parent instanceof IProject)) return false;
				
		IProject project = (IProject)parent;
				
		if (project == null || !project.exists()
				|| !BusinessModelingNature.isBusinessModelingProject(project)) {
			return false;
		}
		
		return true;
	}

	/**
	 * Tree node for a pool, a lane or a read error, whose text, image and category are fixed at
	 * construction. editorId, editorFile and xPath record the editor class, the diagram file and
	 * the element path; error nodes leave editorId and xPath null.
	 */
	public final static class BPMExplorerCustomNode {
		
		public final String editorId;
		public final IFile editorFile;
		public final String xPath;
		
		private final String text;
		private final Image image;
		private final int category;
		
		public BPMExplorerCustomNode(Object obj, int category, IFile diagramFile) {
			this.category = category;
			this.editorFile = diagramFile;
			if(obj instanceof IMFElement) {
		       editorId = BPMProjectEditor.class.getName();
			   xPath = ((IMFElement)obj).getXPath();
			   text = BPMElementLabelProvider.INSTANCE.getText(obj);
			   image = BPMElementLabelProvider.INSTANCE.getGenericImage(obj);
			} else if(obj instanceof Throwable) {
				editorId = null;
				xPath = null;
				text = ((Throwable)obj).getLocalizedMessage();
				image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_ERROR_TSK);
			} else {
				// Only model elements and throwables are accepted; any other argument fails at
				// construction.
				throw new RuntimeException("Invalid object");
			}
		}
		
		/**
		 * Resolves xPath against the cached model of editorFile. A blank xPath, a file that is not
		 * a diagram, a missing cached resource or any throwable gives null.
		 */
		private IMFElement getMFElement() {
			try {
				if(StringUtils.isBlank(xPath) || 
						!isDiagramFile(editorFile))
					return null;
				
				IBPMProject rootElement = null;
				
				DiagramsResourceCache.DiagramCachedResource cachedResource = (DiagramsResourceCache.DiagramCachedResource) DiagramsResourceCache.INSTANCE.getCachedResourceByFile(editorFile);
				
				if(cachedResource != null)
					rootElement = 
						(IBPMProject)cachedResource.getModel();
					
				IMFElement element = rootElement != null ? 
					rootElement.selectSingleElement(xPath) :
						null;
				
				// In test mode, the element found through the old lookup is compared by XPath with
				// the cached one. A mismatch is logged, and the result stays unchanged.
				if(DiagramsResourceCache.ENABLE_TEST) {
					IBPMProject bpmProject = BPMHelper.oldGetBPMProject(editorFile);
					IMFElement oldElement = bpmProject != null ? 
							bpmProject.selectSingleElement(xPath) : null;
					
					String oldXPath = oldElement != null ? oldElement.getXPath() : "";
					String newXPath = element != null ? element.getXPath() : "";
					
					if(!oldXPath.equals(newXPath))
						Logs.logError(
							"oldXPath=" + oldXPath + "\n" +
							"newXPath=" + newXPath, 
							BPMUIPlugin.getDefault().getBundle());
					}
				
				return element;
			} catch(Throwable e) {
				return null;
			}
		}
		
		public String getText() {
			return text;
		}
		
		public Image getImage() {
			return image;
		}
		
		public int getCategory() {
			return category;
		}
		
		/**
		 * Every node has the same hash, so map and set lookups rely entirely on equals.
		 */
		@Override
		public int hashCode() {
			return BPMExplorerCustomNode.class.hashCode();
		}
		
		@Override
		public boolean equals(Object obj) {
			// Nodes match on text, image, category and diagram file; xPath and editorId are not
			// compared.
			if(!(obj instanceof BPMExplorerCustomNode))
				return false;
			
			BPMExplorerCustomNode other = (BPMExplorerCustomNode)obj;
			
			if(!ObjectUtils.equals(getText(), other.getText()))
				return false;
			if(!ObjectUtils.equals(getImage(), other.getImage()))
				return false;
			if(!ObjectUtils.equals(getCategory(), other.getCategory()))
				return false;
			if(!ObjectUtils.equals(editorFile, other.editorFile))
				return false;
			
			return true;
		}

	}

}

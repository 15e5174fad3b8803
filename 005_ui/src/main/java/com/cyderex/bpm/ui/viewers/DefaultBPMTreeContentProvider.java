/*
 * Adapts the workbench content provider for BPM projects. The top-level "Processes" and "Signals"
 * folders are replaced by their contents, and getParent hides them in the same way. A ".bpm" file
 * gets its diagram's pool as its only child, and models are cached per file. The filter given at
 * construction is added to the viewer on every input change.
 */
package com.cyderex.bpm.ui.viewers;

import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.core.DiagramsResourceCache;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.MFException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.ui.model.WorkbenchContentProvider;

public class DefaultBPMTreeContentProvider extends WorkbenchContentProvider {
	/**
	 * Caches each file's model, including null when the diagrams cache has no entry; entries are
	 * never removed.
	 */
	private Map<IFile, IBPMProject> diagramsByFile = new HashMap<IFile, IBPMProject>();
	private ViewerFilter viewerFilter;
	
	public DefaultBPMTreeContentProvider(final ViewerFilter viewerFilter) {
		this.viewerFilter = viewerFilter; 
	}

	public final void inputChanged(final Viewer viewer, final Object oldInput,
			final Object newInput) {
		super.inputChanged(viewer, oldInput, newInput);
		// Expects a TreeViewer; any other viewer type makes the cast throw.
		if (this.viewerFilter!=null) {
			((TreeViewer)viewer).addFilter(viewerFilter);
		}
	}

	public Object[] getChildren(final Object element) {
		if (element instanceof IFile) {
			final IFile file = (IFile)element;
			final String name = file.getName();
			// A ".bpm" file has one child, its pool, or none if the model is missing or loading
			// throws MFException. Other files fall through to the workbench provider.
			if (name.endsWith(".bpm")) {
				try {
					final IBPMProject diagram = getDiagram(file);
					if (diagram!=null) {
						return new Object[] {diagram.getPool()};
					}
				} catch (MFException e) {
				}
				return ArrayUtils.EMPTY_OBJECT_ARRAY;
			}
		} else if (element instanceof IProject) {
			final Object[] children = super.getChildren(element);
			// For example, a project holding "docs", "Processes" and "Signals" lists "docs" first,
			// then the contents of "Processes", then those of "Signals".
			final List list = new ArrayList(Arrays.asList(children));
			final List list2 = new ArrayList();
			final Iterator i = list.iterator();
			while (i.hasNext()) {
				final Object child = i.next();
				if (child instanceof IFolder) {
					final IResource res = (IResource)child;
					final Object parent2 = res.getParent();
					if (parent2 instanceof IProject) {
						final String name = res.getName();
						if ("Processes".equals(name) || "Signals".equals(name)) {
							list2.add(res);
							i.remove();
						}
					}
				}
			}
			for (final Object obj : list2) {
				// Each removed folder is a plain folder, so this recursion reaches the workbench
				// provider's children.
				final Object[] children2 = getChildren(obj);
				list.addAll(Arrays.asList(children2));				
			}
			return list.toArray();
		}
		return super.getChildren(element);
	}

	/**
	 * Mirrors the flattening: an element directly inside a top-level "Processes" or "Signals"
	 * folder reports the project as its parent.
	 */
	public Object getParent(final Object element) {
		final Object parent = super.getParent(element);
		if (parent instanceof IFolder) {
			final IResource res = (IResource)parent;
			final Object parent2 = res.getParent();
			if (parent2 instanceof IProject) {
				final String name = res.getName();
				if ("Processes".equals(name) || "Signals".equals(name)) {
					return parent2;
				}
			}
		}
		return parent;
	}

    /**
     * The first call for a file resolves it through the diagrams cache and stores the result, even
     * null. Later calls return the stored value without reloading. The test-flag comparison only
     * logs.
     */
    public final IBPMProject getDiagram(final IFile file) throws MFException {
        IBPMProject diagram = diagramsByFile.get(file);
        if (diagram==null) {
            final DiagramsResourceCache.DiagramCachedResource cachedRes = (DiagramsResourceCache.DiagramCachedResource)DiagramsResourceCache.INSTANCE.getCachedResourceByFile(file);
            diagram = cachedRes!=null ? (IBPMProject)cachedRes.getModel() : null;
            if (DiagramsResourceCache.ENABLE_TEST) {
                final IBPMProject oldBPMProject = BPMHelper.oldGetBPMProject(file);
                if (!String.valueOf(oldBPMProject).equals(String.valueOf(diagram))) {
                    Logs.logError(new RuntimeException("Different content"), BPMUIPlugin.getDefault().getBundle());
                }
            }
            diagramsByFile.put(file, diagram);
        }
        return diagram;
    }
}

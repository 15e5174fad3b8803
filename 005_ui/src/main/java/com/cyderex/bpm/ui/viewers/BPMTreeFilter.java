/*
 * Filters a tree viewer so that an element stays visible when it is accepted itself or when one of
 * its descendants is. Descendants are obtained from the viewer's content provider, recursing
 * through select. Folders whose names start with "v" are always kept. acceptElement is the hook
 * for which model elements match; here it accepts every one.
 */
package com.cyderex.bpm.ui.viewers;

import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.IBPMNodesContainer;
import com.cyderex.bpm.model.IPool;
import com.cyderex.commons.mf.IMFElement;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class BPMTreeFilter extends ViewerFilter {

	@Override
	public boolean select(final Viewer viewer, final Object parentElement,
			final Object element) {
		final TreeViewer treeViewer = (TreeViewer)viewer;
		// Matches any folder whose name starts with "v", wherever its parent is.
		if (element instanceof IFolder && ((IFolder)element).getName().startsWith("v")) {
			return true;
		}
		if (element instanceof IFile) {
			final IFile file = (IFile)element;
			// A ".bpm" file is kept only if one of its children passes; every other file is
			// hidden.
			if (file.getName().endsWith(".bpm")) {			
				final Object[] pools = ((ITreeContentProvider)treeViewer.getContentProvider()).getChildren(element);
				for (final Object pool : pools) {
					if (select(viewer, element, pool)) {
						return true;
					}
				}
			}
			return false;
		} else if (element instanceof IMFElement) {
			final IMFElement elem = (IMFElement)element;
			if (acceptElement(elem)) {
				return true;
			}
            // A rejected node, pool or node container survives if any child passes; other rejected
            // model elements fall through to false.
            if (elem instanceof IBPMNode || elem instanceof IPool || elem instanceof IBPMNodesContainer) {
                final Object[] children = ((ITreeContentProvider)treeViewer.getContentProvider()).getChildren(element);
                if (children.length>0) {
                    for (final Object child : children) {
                        if (select(viewer, element, child)) {
                            return true;
                        }
                    }            
                }
                return false;
            }
		} else {
			// Projects, folders and other objects are kept only when some child passes, so
			// containers with no visible content disappear.
			final Object[] children = ((ITreeContentProvider)treeViewer.getContentProvider()).getChildren(element);
			for (final Object child : children) {
				if (select(viewer, element, child)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean acceptElement(final IMFElement treeElement) {
		return true;
	}

}

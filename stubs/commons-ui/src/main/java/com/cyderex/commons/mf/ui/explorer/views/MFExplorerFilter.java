// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.explorer.views;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/** What the explorer hides: resources whose name starts with a dot (.project, .settings). */
public class MFExplorerFilter extends ViewerFilter {
	protected final MFExplorerView explorerView;

	public MFExplorerFilter(MFExplorerView explorerView) {
		this.explorerView = explorerView;
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		return !(element instanceof IResource && ((IResource) element).getName().startsWith("."));
	}
}

// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.explorer.views;

import org.eclipse.core.resources.IContainer;
import org.eclipse.jface.viewers.ViewerComparator;

/** The order of the explorer: folders before files, then by name ({@link #category} first). */
public class MFExplorerComparator extends ViewerComparator {
	protected final MFExplorerView explorerView;

	public MFExplorerComparator(MFExplorerView explorerView) {
		this.explorerView = explorerView;
	}

	@Override
	public int category(Object element) {
		return element instanceof IContainer ? 0 : 1;
	}
}

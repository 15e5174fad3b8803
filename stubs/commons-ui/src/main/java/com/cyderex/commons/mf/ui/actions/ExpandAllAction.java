// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.actions;

import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.ui.IWorkbenchPart;

/** Expands every node of the tree of the part (a part adapting to a tree viewer); disabled otherwise. */
public class ExpandAllAction extends MFWorkbenchPartAction {
	public ExpandAllAction(IWorkbenchPart part) {
		super(part);
		setText("Expand All");
	}

	AbstractTreeViewer getTreeViewer() {
		return getWorkbenchPart() == null ? null : getWorkbenchPart().getAdapter(AbstractTreeViewer.class);
	}

	@Override
	protected boolean calculateEnabled() {
		return getTreeViewer() != null;
	}

	@Override
	public void run() {
		if (getTreeViewer() != null) {
			getTreeViewer().expandAll();
		}
	}
}

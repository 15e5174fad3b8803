// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.actions;

import org.eclipse.ui.IWorkbenchPart;

/** Collapses every node of the tree of the part (a part adapting to a tree viewer); disabled otherwise. */
public class CollapseAllAction extends ExpandAllAction {
	public CollapseAllAction(IWorkbenchPart part) {
		super(part);
		setText("Collapse All");
	}

	@Override
	public void run() {
		if (getTreeViewer() != null) {
			getTreeViewer().collapseAll();
		}
	}
}

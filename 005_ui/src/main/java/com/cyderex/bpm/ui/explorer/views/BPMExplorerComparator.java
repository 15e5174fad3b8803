/*
 * Assigns sort categories in the BPM explorer tree. It overrides the base comparator's category
 * only for two fixed top-level folders of business modeling projects, which get 100 and 101, and
 * for the diagram nodes built by BPMExplorerContentProvider.
 */
package com.cyderex.bpm.ui.explorer.views;

import com.cyderex.bpm.ui.BusinessModelingNature;
import com.cyderex.commons.mf.ui.explorer.views.MFExplorerComparator;
import com.cyderex.commons.mf.ui.explorer.views.MFExplorerView;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

public class BPMExplorerComparator extends MFExplorerComparator {

	public BPMExplorerComparator(MFExplorerView explorerView) {
		super(explorerView);
	}

	public int category(Object element) {
		int cat = super.category(element);

		if (element instanceof IResource) {
			IResource res = (IResource)element;
			IResource parent = res.getParent();
			if(parent instanceof IProject && BusinessModelingNature.isBusinessModelingProject((IProject)parent)) {
				String name = res.getName();
				if(res instanceof IFolder) {
					if(name.equals("Processes"))
						return 100;
					else if (name.equals("Signals"))
						return 101;
				}
			}
		} else if (element instanceof BPMExplorerContentProvider.BPMExplorerCustomNode) {
			// Custom nodes start at 200 and keep their sibling order, so the second lane of a
			// pool, with category 1, gets 201.
			return 200 + ((BPMExplorerContentProvider.BPMExplorerCustomNode)element).getCategory();
		}
		return cat;
	}
}

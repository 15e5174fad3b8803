// Stand-in for the host platform (com.cyderex MF framework UI): refreshes the resource explorers of the workbench.
package com.cyderex.commons.mf.ui.explorer.views;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.navigator.CommonNavigator;

/** The explorers are the open common navigator views (Project Explorer and the like). */
public final class MFExplorerHelper {
	private MFExplorerHelper() {
	}

	/** The workspace projects that are in no working set. */
	public static List<IProject> getOtherProjects() {
		Set<IProject> inSets = new HashSet<IProject>();
		for (IWorkingSet set : PlatformUI.getWorkbench().getWorkingSetManager().getWorkingSets()) {
			for (IAdaptable element : set.getElements()) {
				IProject project = element.getAdapter(IProject.class);
				if (project != null)
					inSets.add(project);
			}
		}
		List<IProject> others = new ArrayList<IProject>();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (!inSets.contains(project))
				others.add(project);
		}
		return others;
	}

	/** Ids of the open explorer views. */
	public static String[] findMFExplorerIds() {
		Set<String> ids = new LinkedHashSet<String>();
		for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
			for (IWorkbenchPage page : window.getPages()) {
				for (IViewReference ref : page.getViewReferences()) {
					if (ref.getView(false) instanceof CommonNavigator) {
						ids.add(ref.getId());
					}
				}
			}
		}
		return ids.toArray(new String[ids.size()]);
	}

	/** Refreshes the resources in the explorer views of the given ids (labels too when asked). */
	public static void refresh(final IResource[] resources, final boolean updateLabels, final String[] explorerIds) {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
					for (IWorkbenchPage page : window.getPages()) {
						for (String id : explorerIds) {
							IViewPart view = page.findView(id);
							if (view instanceof CommonNavigator) {
								for (IResource resource : resources) {
									((CommonNavigator) view).getCommonViewer().refresh(resource, updateLabels);
								}
							}
						}
					}
				}
			}
		});
	}
}

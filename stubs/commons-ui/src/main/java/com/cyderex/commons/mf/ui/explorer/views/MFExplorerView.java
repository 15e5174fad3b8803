// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.explorer.views;

import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.navigator.CommonNavigator;

/** The models' explorer: an Eclipse common navigator over the workspace (or over working sets). */
public class MFExplorerView extends CommonNavigator {

	/** Whether working sets are shown at the top of the tree (the viewer's input is then a working set). */
	public boolean isShowWorkingSets() {
		return getCommonViewer() != null && getCommonViewer().getInput() instanceof IWorkingSet;
	}
}
